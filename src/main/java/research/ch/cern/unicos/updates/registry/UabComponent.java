/*
 * Binds a component element carrying groupId, artifactId and version as attributes through field
 * access. It has a no-argument constructor for unmarshalling and a full constructor for code.
 */
package research.ch.cern.unicos.updates.registry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A component given by its Maven coordinates.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class UabComponent {

    @XmlAttribute(name = "groupId")
    protected String groupId;
    @XmlAttribute(name = "artifactId")
    protected String artifactId;
    @XmlAttribute(name = "version")
    protected String version;

    /**
     * JAXB uses this to create the object before it fills the fields from the attributes.
     */
    public UabComponent() {
    }

    public UabComponent(String groupId, String artifactId, String version) {
        this.groupId = groupId;
        this.artifactId = artifactId;
        this.version = version;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Gives Maven-style coordinates; for example, ("g", "a", "1.0") prints "g:a:1.0", and a
        // missing attribute prints as "null".
        return groupId + ":" + artifactId + ":" + version;
    }
}
