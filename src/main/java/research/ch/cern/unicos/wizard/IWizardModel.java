/*
 * Marker type for wizard models; it declares no methods.
 */
package research.ch.cern.unicos.wizard;

public interface IWizardModel
{
}
