package research.ch.cern.unicos.bootstrap.components;

import java.io.IOException;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.zip.ZipFile;

import org.eclipse.aether.artifact.Artifact;

/**
 * Opens the file of an {@link Artifact} as a {@link ZipFile}.
 */
public class Artifact2ZipFile {

    private final Consumer<Exception> exceptionConsumer;

    public Artifact2ZipFile(Consumer<Exception> exceptionConsumer) {

        this.exceptionConsumer = exceptionConsumer;
    }

    /**
     * @return the zip file, empty when it cannot be opened
     */
    public Optional<ZipFile> convert(Artifact artifact) {

        try {
            return Optional.of(new ZipFile(artifact.getFile()));
        } catch (IOException e) {
            exceptionConsumer.accept(e);
            return Optional.empty();
        }
    }
}
