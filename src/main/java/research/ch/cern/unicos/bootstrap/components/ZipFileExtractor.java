package research.ch.cern.unicos.bootstrap.components;

import com.google.common.collect.ImmutableList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

/**
 * Extractor of a {@link ZipFile} in a given location on the File System.
 * 
 *
 */
public class ZipFileExtractor {

    /**
     * Receives every I/O failure; the extraction itself never throws for a single entry.
     */
    private final Consumer<Exception> exceptionConsumer;
    /**
     * Tested with the entry name as a relative path; true means the entry is not written.
     */
    private final Predicate<Path> exclusionFilter;

    /**
     * Construct a ZipFileExtractor component.
     * 
     * @param exceptionLogger
     *            the exception catching handler
     */
    public ZipFileExtractor(Consumer<Exception> exceptionLogger) {

        this.exceptionConsumer = exceptionLogger;
        // By default no entry is excluded.
        exclusionFilter = (dest) -> false;
    }

    /**
     * Construct a ZipFileExtractor component.
     * 
     * @param exceptionLogger
     *            the exception catching handler
     * @param exclusionFilter
     *            filter prohibiting writing some resources
     */
    public ZipFileExtractor(Consumer<Exception> exceptionLogger, Predicate<Path> exclusionFilter) {

        this.exceptionConsumer = exceptionLogger;
        this.exclusionFilter = exclusionFilter;
    }

    /**
     * Extract the zip file in the destination location.
     * 
     * @param zipFile
     *            the input file from which the elements will be extracted
     * @param dest
     *            the location where the extracted will be placed
     * 
     * @return the path of the extracted files
     */
    public List<Path> extract(ZipFile zipFile, Path dest) {

        // check if the destination exists
        if (!Files.exists(dest)) {
            // A missing destination is not created; nothing is written and an empty list is
            // returned.
            return ImmutableList.of();
        }

        // Directory entries are skipped because write creates parent directories as needed. An
        // existing file with the same size is kept even if its content differs.
        return zipFile.stream()
                .filter((zipEntry) -> exclusionFilter.negate().test(Paths.get(zipEntry.getName())))
                .filter((zipEntry) -> !zipEntry.isDirectory())
                // pair the content of each entry with its destination
                .map((zipEntry) -> new Content2Dest(
                        this.getInputStream(zipFile, zipEntry),
                        zipEntry.getSize(),
                        dest.resolve(zipEntry.getName())))
                // keep only not null contents
                .filter(content2Dest -> content2Dest.content != null)
                // keep only entries that stay inside the destination
                .filter(content2Dest -> content2Dest.dest.normalize().startsWith(dest.normalize())
                        || closeContent(content2Dest))
                // keep only contents that are not available in destination or are available but with different size
                .filter(content2Dest -> !Files.exists(content2Dest.dest)
                        || content2Dest.dest.toFile().length() != content2Dest.contentSize
                        || closeContent(content2Dest))
                .map(content2Dest -> {
                    // A failed write is reported and drops only that entry; the remaining entries
                    // are still processed.
                    try {
                        this.write(content2Dest);
                    } catch (Exception e) {
                        exceptionConsumer.accept(e);
                        return null;
                    }

                    // The result lists only files actually written, not unchanged or excluded
                    // ones.
                    return content2Dest.dest;
                })
                // remove the entries that could not be written
                .filter(Objects::nonNull)
                // collect the result in a list of paths
                .collect(Collectors.toList());
    }

    /**
     * Any existing file at the destination is overwritten.
     */
    private void write(Content2Dest content2Dest) throws IOException {

        Files.createDirectories(content2Dest.dest.getParent());

        // Closing here also closes the entry stream taken from the zip.
        try (InputStream content = content2Dest.content;
                FileOutputStream fileOutputStream = new FileOutputStream(content2Dest.dest.toFile())) {
            IOUtils.copy(content, fileOutputStream);
        }
    }

    /**
     * Closes the entry stream of a content that is not written, and drops it.
     */
    private static boolean closeContent(Content2Dest content2Dest) {

        IOUtils.closeQuietly(content2Dest.content);
        return false;
    }

    /**
     * Returns null after reporting the failure, and the caller drops null contents.
     */
    private InputStream getInputStream(ZipFile zipFile, ZipEntry zipEntry) {

        try {
            return zipFile.getInputStream(zipEntry);
        } catch (IOException e) {
            exceptionConsumer.accept(e);
            return null;
        }
    }

    /**
     * contentSize is ZipEntry.getSize, which is -1 when the size is unknown. Such an entry never
     * matches an existing file's length, so it is always rewritten.
     */
    private static final class Content2Dest {

        public final InputStream content;

        public final long contentSize;

        public final Path dest;

        Content2Dest(InputStream content, long contentSize, Path dest) {

            this.content = content;
            this.dest = dest;
            this.contentSize = contentSize;
        }
    }
}
