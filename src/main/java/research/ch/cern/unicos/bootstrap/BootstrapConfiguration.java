/*
 * Spring Java configuration that wires the launcher and JRE helpers: zip and JRE extraction,
 * lookup of the first UAB JRE, Java path calculation, launcher file writing, and the
 * LaunchersUpdater that Bootstrap fetches by type. Beans declared as method parameters are
 * injected by the context, so a single FirstUabJreFinder is shared by jreExtractor and
 * javaPathForFirstJreArtifact. The Windows flag from OSUtils is read when each bean is built and
 * passed on as a plain boolean. launcherFileWriter reads Bootstrap's static paths when it is
 * created, so the Bootstrap constructor must have run before then.
 */
package research.ch.cern.unicos.bootstrap;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import research.ch.cern.unicos.bootstrap.components.Artifact2ZipFile;
import research.ch.cern.unicos.bootstrap.components.DependencyLister;
import research.ch.cern.unicos.bootstrap.components.FirstUabJreFinder;
import research.ch.cern.unicos.bootstrap.components.FirstUabJreWithClassifierFinder;
import research.ch.cern.unicos.bootstrap.components.JarWithClasspathWriter;
import research.ch.cern.unicos.bootstrap.components.JavaPathCalculator;
import research.ch.cern.unicos.bootstrap.components.JavaPathForBootstrapArtifact;
import research.ch.cern.unicos.bootstrap.components.JavaPathForCurrentBootstrapVersion;
import research.ch.cern.unicos.bootstrap.components.JavaPathForFirstJreArtifact;
import research.ch.cern.unicos.bootstrap.components.JavaPathForJreArtifact;
import research.ch.cern.unicos.bootstrap.components.JavaVersionExtractor;
import research.ch.cern.unicos.bootstrap.components.JreExtractor;
import research.ch.cern.unicos.bootstrap.components.LaunchCommandContentGenerator;
import research.ch.cern.unicos.bootstrap.components.LauncherFileNameProvider;
import research.ch.cern.unicos.bootstrap.components.LauncherFileWriter;
import research.ch.cern.unicos.bootstrap.components.LaunchersUpdater;
import research.ch.cern.unicos.bootstrap.components.ZipFileExtractor;
import research.ch.cern.unicos.utilities.OSUtils;
import research.ch.cern.unicos.utilities.UabRegistryManager;

@Configuration
public class BootstrapConfiguration
{
    private static final Logger LOGGER = Logger.getLogger(BootstrapConfiguration.class.getName());
    
    /**
     * Java version string given to the two bootstrap-version path beans.
     */
    private static final String DEFAULT_JAVA_VERSION = "1.8.0_265";
    
    @Bean
    public FirstUabJreFinder firstUabJreFinder() {
        // The DependencyLister is created here and used only inside this finder.
        return new FirstUabJreFinder(new DependencyLister());
    }
    
    @Bean
    public ZipFileExtractor zipFileExtractor() {
        // The first lambda logs each extraction error at SEVERE with a lazily built message; the
        // second is a predicate that is true for entry paths starting with META-INF.
        return new ZipFileExtractor(
                e -> LOGGER.log(Level.SEVERE, e, () -> "Exception extracting zip file"),
                path -> path.startsWith("META-INF")
        );
    }
    
    @Bean
    public JreExtractor jreExtractor(ZipFileExtractor zipFileExtractor, FirstUabJreFinder firstUabJreFinder) {
        // Combines the shared zip extractor, an artifact-to-zip converter that logs its errors at
        // SEVERE, and a classifier-aware finder wrapped around the shared JRE finder.
        return new JreExtractor(
                zipFileExtractor,
                new Artifact2ZipFile(
                        e -> LOGGER.log(Level.SEVERE, e, () -> "Exception converting artifact to zip file")
                ),
                new FirstUabJreWithClassifierFinder(firstUabJreFinder)
        );
    }
    
    @Bean
    public JavaPathForFirstJreArtifact javaPathForFirstJreArtifact(FirstUabJreFinder firstUabJreFinder) {
        // Resolves the path from the first JRE artifact, using the OS flag and the version
        // extractor to build it.
        return new JavaPathForFirstJreArtifact(
                firstUabJreFinder,
                new JavaPathForJreArtifact(
                        OSUtils.isWindows(),
                        new JavaVersionExtractor()
                )
        );
    }
    
    @Bean
    public JavaPathForBootstrapArtifact javaPathForBootstrapArtifact() {
        return new JavaPathForBootstrapArtifact(DEFAULT_JAVA_VERSION);
    }
    
    @Bean
    public JavaPathForCurrentBootstrapVersion javaPathForCurrentBootstrapVersion() {
        return new JavaPathForCurrentBootstrapVersion(
                DEFAULT_JAVA_VERSION,
                OSUtils.isWindows()
        );
    }
    
    /**
     * Receives both strategies from the context: the first-JRE path and the path for the current
     * Bootstrap version.
     */
    @Bean
    public JavaPathCalculator javaPathCalculator(
            JavaPathForFirstJreArtifact javaPathForFirstJreArtifact,
            JavaPathForCurrentBootstrapVersion javaPathForCurrentBootstrapVersion
    ) {
        return new JavaPathCalculator(
                javaPathForFirstJreArtifact,
                javaPathForCurrentBootstrapVersion
        );
    }
    
    @Bean
    public JarWithClasspathWriter jarWithClasspathWriter() {
        return new JarWithClasspathWriter();
    }
    
    @Bean
    public LauncherFileWriter launcherFileWriter(
            LauncherFileNameProvider launcherFileNameProvider,
            JarWithClasspathWriter jarWithClasspathWriter
    ) {
        // The local repository and registry paths are copied from Bootstrap's static fields at
        // this point, so they are null if the Bootstrap constructor has not run yet.
        return new LauncherFileWriter(
                launcherFileNameProvider,
                new LaunchCommandContentGenerator(
                        Bootstrap.getLocalRepository(),
                        Bootstrap.getRegistryFileLocation(),
                        OSUtils.isWindows()
                ),
                OSUtils.isWindows(),
                jarWithClasspathWriter
        );
    }
    
    @Bean
    public LaunchersUpdater launchersUpdater(
            LauncherFileWriter launcherFileWriter,
            JavaPathForCurrentBootstrapVersion javaPathForCurrentBootstrapVersion
    ) throws UabRegistryManager.CouldNotGetRegistryManagerException {
        // getInstance may throw the checked registry exception, which the method declares, so the
        // bean creation fails with it.
        return new LaunchersUpdater(
                UabRegistryManager.getInstance(), 
                launcherFileWriter, 
                javaPathForCurrentBootstrapVersion
        );
    }
}
