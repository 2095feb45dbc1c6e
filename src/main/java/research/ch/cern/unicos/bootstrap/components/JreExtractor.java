package research.ch.cern.unicos.bootstrap.components;

import java.nio.file.Path;
import java.util.Optional;
import java.util.zip.ZipFile;

import research.ch.cern.unicos.resources.IRepoSys;

/**
 * Extracts the Java Runtime Environment (JRE) found among the dependencies of a given {@link IRepoSys}.
 *
 */
public class JreExtractor {

    private final ZipFileExtractor zipFileExtractor;
    private final Artifact2ZipFile artifact2ZipFile;
    private final FirstUabJreWithClassifierFinder firstUabJreWithClassifierFinder;

    /**
     * Creates a new JRE extractor.
     * 
     * @param zipFileExtractor
     *            the component that extracts the content of a zip file.
     * @param artifact2ZipFile
     *            the component that convert an {@link org.eclipse.aether.artifact.Artifact} to a {@link ZipFile}.
     * @param firstUabJreWithClassifierFinder
     *            the component that finds the first {@link org.eclipse.aether.artifact.Artifact} related to a JRE.
     */
    public JreExtractor(ZipFileExtractor zipFileExtractor,
            Artifact2ZipFile artifact2ZipFile,
            FirstUabJreWithClassifierFinder firstUabJreWithClassifierFinder) {

        this.zipFileExtractor = zipFileExtractor;
        this.artifact2ZipFile = artifact2ZipFile;
        this.firstUabJreWithClassifierFinder = firstUabJreWithClassifierFinder;
    }

    /**
     * Extracts the UAB JRE of the given repoSys.
     *
     * @param repoSys
     *            the input parameter of the extraction process
     * @param dest
     *            the location where the extracted elements will be placed.
     */
    public void extract(IRepoSys repoSys, Path dest) {

        // Extraction requires a classifier, while the Java path lookup does not. A "uab-jre"
        // dependency without a classifier is therefore never extracted, yet its version still
        // shapes the computed Java path.
        Optional<ZipFile> jreJar = firstUabJreWithClassifierFinder.find(repoSys)
                .flatMap(artifact -> artifact2ZipFile.convert(artifact));

        // Does nothing when no artifact is found or it cannot be turned into a zip. Errors while
        // extracting go to the ZipFileExtractor's exception consumer, not to the caller.
        jreJar.ifPresent(jar -> zipFileExtractor.extract(jar, dest));
    }
}
