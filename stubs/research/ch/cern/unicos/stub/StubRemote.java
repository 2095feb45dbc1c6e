// Stand-in for the remote Maven repository of the Bootstrap (see the README), not the real one.
package research.ch.cern.unicos.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.maven.repository.internal.MavenRepositorySystemUtils;
import org.eclipse.aether.DefaultRepositorySystemSession;
import org.eclipse.aether.RepositorySystem;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.deployment.DeployRequest;
import org.eclipse.aether.repository.LocalRepository;
import org.eclipse.aether.repository.RemoteRepository;
import org.eclipse.aether.supplier.RepositorySystemSupplier;

import com.sun.net.httpserver.HttpServer;

import research.ch.cern.unicos.bootstrap.Bootstrap;

/**
 * Stand-in for the remote Maven repository of the Bootstrap, not the real one. It deploys into a
 * folder, with maven-metadata.xml, a uab-jre zip whose java hands on to this machine's java, the
 * demo component (DemoPlugin, depending on that JRE and on the running uab-bootstrap jar), its
 * resource package and Bootstrap distributions; main() then serves the folder on localhost.
 */
public final class StubRemote
{
    private static final String GROUP_ID = "research.ch.cern.unicos";
    static final String DEMO = "uab-demo";
    private static final String JRE_VERSION = "17";
    /**
     * The bin/java this script becomes holds no runtime: it execs the java of the JVM running this
     * class, where a real JRE package ships its own java binary.
     */
    private static final String JAVA_SCRIPT = "#!/bin/sh\nexec \"" + System.getProperty("java.home") + "/bin/java\" \"$@\"\n";

    private final RepositorySystem system = new RepositorySystemSupplier().get();
    private final DefaultRepositorySystemSession session = MavenRepositorySystemUtils.newSession();
    private final RemoteRepository remote;
    private final Path work = Files.createTempDirectory("stub-remote");
    private final Path bootstrapJar;

    /**
     * @param folder the folder of the repository
     */
    public StubRemote(final Path folder) throws Exception
    {
        session.setLocalRepositoryManager(system.newLocalRepositoryManager(session, new LocalRepository(work.toFile())));
        remote = new RemoteRepository.Builder("stub", "default", folder.toUri().toString()).build();
        bootstrapJar = Paths.get(Bootstrap.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    /**
     * The version of the running Bootstrap jar.
     */
    public static String bootstrapVersion()
    {
        return Bootstrap.class.getPackage().getImplementationVersion();
    }

    private void deploy(final String coordinates, final byte[] content, final String pomDependencies) throws Exception
    {
        final DefaultArtifact artifact = new DefaultArtifact(coordinates);
        final Path file = work.resolve(artifact.toString().replace(':', '_'));
        Files.write(file, content);
        final DeployRequest request = new DeployRequest().setRepository(remote).addArtifact(artifact.setFile(file.toFile()));
        if (pomDependencies != null)
        {
            final Path pom = work.resolve(file.getFileName() + ".pom");
            Files.write(pom, ("<project><modelVersion>4.0.0</modelVersion><groupId>" + artifact.getGroupId()
                    + "</groupId><artifactId>" + artifact.getArtifactId() + "</artifactId><version>"
                    + artifact.getVersion() + "</version><dependencies>" + pomDependencies
                    + "</dependencies></project>").getBytes(StandardCharsets.UTF_8));
            request.addArtifact(new DefaultArtifact(artifact.getGroupId(), artifact.getArtifactId(), "pom",
                    artifact.getVersion()).setFile(pom.toFile()));
        }
        system.deploy(session, request);
    }

    private static byte[] zip(final Manifest manifest, final Map<String, byte[]> entries) throws IOException
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = manifest == null ? new ZipOutputStream(bytes) : new JarOutputStream(bytes, manifest))
        {
            for (Map.Entry<String, byte[]> entry : entries.entrySet())
            {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
            }
        }
        return bytes.toByteArray();
    }

    private static Map<String, byte[]> entry(final String name, final String content)
    {
        final Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put(name, content.getBytes(StandardCharsets.UTF_8));
        return entries;
    }

    /**
     * The JRE of the demo component: unix/&lt;version&gt;/bin/java.
     */
    public void jre() throws Exception
    {
        deploy(GROUP_ID + ":uab-jre:zip:unix:" + JRE_VERSION, zip(null, entry("unix/" + JRE_VERSION + "/bin/java", JAVA_SCRIPT)), "");
    }

    /**
     * The demo component of that version, whose plugin is DemoPlugin.
     */
    public void demo(final String version) throws Exception
    {
        final Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
        manifest.getMainAttributes().putValue("Plug-in", DemoPlugin.class.getName());
        final String name = DemoPlugin.class.getName().replace('.', '/') + ".class";
        try (InputStream plugin = DemoPlugin.class.getClassLoader().getResourceAsStream(name))
        {
            final Map<String, byte[]> entries = new LinkedHashMap<>();
            entries.put(name, IOUtils.toByteArray(plugin));
            deploy(GROUP_ID + ":" + DEMO + ":" + version, zip(manifest, entries),
                    "<dependency><groupId>" + GROUP_ID + "</groupId><artifactId>uab-jre</artifactId><version>" + JRE_VERSION
                            + "</version><type>zip</type><classifier>unix</classifier></dependency>"
                            + "<dependency><groupId>" + GROUP_ID + "</groupId><artifactId>" + Bootstrap.BOOTSTRAP_PLUGIN_ID
                            + "</artifactId><version>" + bootstrapVersion() + "</version></dependency>");
        }
    }

    /**
     * The resource package of that version of the demo component.
     */
    public void resources(final String version) throws Exception
    {
        deploy(GROUP_ID + ":" + DEMO + ":zip:resources:" + version,
                zip(null, entry("readme.txt", "Resources of " + DEMO + " " + version + "\n")), null);
    }

    /**
     * The running Bootstrap jar, its manifest reporting that version, and its distribution: the jar,
     * lib/ and bin/java/unix/1.8.0_265/bin/java.
     */
    public void bootstrap(final String version) throws Exception
    {
        final Map<String, byte[]> classes = new LinkedHashMap<>();
        final Manifest manifest;
        try (JarFile jar = new JarFile(bootstrapJar.toFile()))
        {
            manifest = jar.getManifest();
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();)
            {
                final JarEntry entry = entries.nextElement();
                if (!entry.getName().equals(JarFile.MANIFEST_NAME))
                {
                    classes.put(entry.getName(), IOUtils.toByteArray(jar.getInputStream(entry)));
                }
            }
        }
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
        final String name = Bootstrap.BOOTSTRAP_PLUGIN_ID + "-" + version;
        final byte[] jar = zip(manifest, classes);
        deploy(GROUP_ID + ":" + Bootstrap.BOOTSTRAP_PLUGIN_ID + ":" + version, jar, "");

        // The distribution's java is the same script, not a runtime.
        final Map<String, byte[]> distribution = entry("bin/java/unix/1.8.0_265/bin/java", JAVA_SCRIPT);
        distribution.put(name + ".jar", jar);
        try (Stream<Path> lib = Files.list(bootstrapJar.resolveSibling("lib")))
        {
            for (Path file : (Iterable<Path>) lib::iterator)
            {
                distribution.put("lib/" + file.getFileName(), Files.readAllBytes(file));
            }
        }
        deploy(GROUP_ID + ":" + Bootstrap.BOOTSTRAP_PLUGIN_ID + ":zip:" + version, zip(null, distribution), null);
    }

    /**
     * Builds the repository in the folder and serves it on localhost.
     *
     * @param args [--port=N] [--demo=VERSION]... [--resources=VERSION]... [--bootstrap=VERSION]... FOLDER
     */
    public static void main(final String... args) throws Exception
    {
        final Path folder = Paths.get(args[args.length - 1]).toAbsolutePath();
        final StubRemote stub = new StubRemote(folder);
        stub.jre();
        stub.bootstrap(bootstrapVersion());
        stub.demo("1.0.0");
        stub.demo("1.1.0-SNAPSHOT");
        int port = 8765;
        for (String arg : args)
        {
            final String value = arg.substring(arg.indexOf('=') + 1);
            if (arg.startsWith("--port="))
            {
                port = Integer.parseInt(value);
            }
            else if (arg.startsWith("--demo="))
            {
                stub.demo(value);
            }
            else if (arg.startsWith("--resources="))
            {
                stub.resources(value);
            }
            else if (arg.startsWith("--bootstrap="))
            {
                stub.bootstrap(value);
            }
        }
        // Listens on the loopback address only, so unlike a remote repository it can be reached
        // from this machine alone.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // Only regular files under the folder are served; a directory gives 404, with no
            // listing as many repository servers offer.
            final Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            final boolean found = file.startsWith(folder) && Files.isRegularFile(file);
            final boolean body = found && !"HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(found ? 200 : 404, body ? Files.size(file) : -1);
            if (body)
            {
                try (OutputStream out = exchange.getResponseBody())
                {
                    Files.copy(file, out);
                }
            }
            exchange.close();
        });
        server.start();
        System.out.println("Serving " + folder + " on http://localhost:" + port + "/ (uab-bootstrap "
                + bootstrapVersion() + " and its distribution zip are in it)");
    }
}
