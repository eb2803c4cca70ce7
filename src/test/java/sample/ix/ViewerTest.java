/*
 * Launches the OSGi framework from target/bundles as a child Java process with a fresh
 * configuration directory, waits until it serves /ix, then talks to it by posting RAP JSON
 * protocol messages. Each reply's create operations are recorded in widgets, so tests find widget
 * ids by a property value and compare their parents. click fires a Selection on a button and reads
 * the size of the image that is then set on the centred label. One test instead starts the
 * framework in-process through EclipseStarter and calls Activator.getImageDescriptor by
 * reflection.
 */
package sample.ix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.rap.json.JsonArray;
import org.eclipse.rap.json.JsonObject;
import org.eclipse.rap.json.JsonValue;
import org.junit.After;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * Starts the program as the README does, as a child process, and drives its view over RAP's JSON protocol.
 */
public class ViewerTest {

	/**
	 * The cookie manager keeps the session cookie, so every POST reaches the same UI session.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	/**
	 * Maps widget id to the properties of its create operation; send fills it, and widget and
	 * parent read it.
	 */
	private final Map<String, JsonObject> widgets = new HashMap<>();
	private Process program;
	private String url;
	/**
	 * The first request carries counter 0 together with rwt_initialize; send increments the
	 * counter after each use.
	 */
	private int requestCounter;

	@After
	public void stopProgram() throws InterruptedException {
		// program stays null in the test that never starts a child process.
		if (program != null) {
			program.destroy();
			program.waitFor();
		}
	}

	@Test
	public void startShowsTheContentView() throws Exception {
		startProgram();
		// Both buttons share one parent, and that parent's parent is also the label's parent.
		String group = parent(widget("text", " > "));
		assertEquals(group, parent(widget("text", " < ")));
		assertEquals(parent(group), parent(widget("alignment", "center")));
	}

	@Test
	public void nextWalksThroughTheImagesAndWraps() throws Exception {
		startProgram();
		// The fourth click wraps back to the first image's size.
		for (String size : new String[] {"160,120", "240,180", "320,240", "160,120"}) {
			assertEquals(size, click(" > "));
		}
	}

	@Test
	public void previousFirstShowsTheLastImage() throws Exception {
		startProgram();
		// With no image shown yet, the first previous wraps to the last image.
		assertEquals("320,240", click(" < "));
		assertEquals("240,180", click(" < "));
	}

	@Test
	public void imageDescriptorOfAFileOfThePlugIn() throws Exception {
		EclipseStarter.setInitialProperties(Map.of("osgi.syspath", Path.of("target/bundles").toAbsolutePath().toString(),
				"org.osgi.service.http.port", String.valueOf(freePort())));
		EclipseStarter.startup(launchArguments(), null);
		try {
			Bundle bundle = Arrays.stream(EclipseStarter.getSystemBundleContext().getBundles())
					.filter(each -> Activator.PLUGIN_ID.equals(each.getSymbolicName())).findFirst().get();
			// Loading the class through the bundle gives the copy that the framework started, not
			// the one on the test class path.
			Method getImageDescriptor = bundle.loadClass(Activator.class.getName()).getMethod("getImageDescriptor", String.class);
			assertNotNull(getImageDescriptor.invoke(null, "plugin.xml"));
			assertNull(getImageDescriptor.invoke(null, "missing.png"));
		} finally {
			EclipseStarter.shutdown();
		}
	}

	private void startProgram() throws Exception {
		int port = freePort();
		String[] arguments = launchArguments();
		ProcessBuilder builder = new ProcessBuilder("java", "-Dorg.osgi.service.http.port=" + port, "-jar", "target/bundles/org.eclipse.osgi.jar");
		builder.command().addAll(List.of(arguments));
		// Standard error is merged into output.log inside the configuration directory, which is
		// arguments[1].
		program = builder.redirectErrorStream(true).redirectOutput(Path.of(arguments[1], "output.log").toFile()).start();
		url = "http://localhost:" + port + "/ix";
		// Polls every 200 ms until a GET answers 200, treating a refused connection as not started
		// yet, and fails after 300 tries.
		for (int tries = 0; ; tries++) {
			try {
				if (client.send(HttpRequest.newBuilder(URI.create(url)).build(), BodyHandlers.discarding()).statusCode() == 200) {
					break;
				}
			} catch (ConnectException notYet) {
			}
			assertTrue("the program does not serve " + url, tries < 300);
			Thread.sleep(200);
		}
		// The first request sends the display bounds and initializes the session; the reply head
		// carries the cid that every later request needs in its url.
		url += "?cid=" + send("[\"set\",\"w1\",{\"bounds\":[0,0,1024,768]}]").get("head").asObject().get("cid").asString();
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system pick an unused port; the socket is closed on return, so the
		// program can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static String[] launchArguments() throws Exception {
		// Each call creates a new directory under target, so runs share no configuration or
		// workspace.
		Path configuration = Files.createTempDirectory(Path.of("target"), "configuration");
		Files.copy(Path.of("target/launch/config.ini"), configuration.resolve("config.ini"));
		return new String[] {"-configuration", configuration.toString(), "-data", configuration.resolve("workspace").toString()};
	}

	private JsonObject send(String operation) throws Exception {
		// For example, the first call sends head {"rwt_initialize":true,"requestCounter":0} and
		// the second sends {"requestCounter":1}.
		String head = requestCounter == 0 ? "\"rwt_initialize\":true,\"requestCounter\":0" : "\"requestCounter\":" + requestCounter;
		requestCounter++;
		HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
				.POST(BodyPublishers.ofString("{\"head\":{" + head + "},\"operations\":[" + operation + "]}")).build();
		JsonObject reply = JsonObject.readFrom(client.send(request, BodyHandlers.ofString()).body());
		for (JsonValue each : reply.get("operations").asArray()) {
			// A create operation has the form [create, id, type, properties].
			JsonArray create = each.asArray();
			if (create.get(0).asString().equals("create")) {
				widgets.put(create.get(1).asString(), create.get(3).asObject());
			}
		}
		return reply;
	}

	/** Clicks the button and returns the width and height of the image that the view's label then shows. */
	private String click(String text) throws Exception {
		String label = widget("alignment", "center");
		for (JsonValue each : send("[\"notify\",\"" + widget("text", text) + "\",\"Selection\",{}]").get("operations").asArray()) {
			JsonArray set = each.asArray();
			// Only a set on the label that has an image property counts; elements 1 and 2 of the
			// image array are width and height, giving for example "160,120".
			if (set.get(0).asString().equals("set") && set.get(1).asString().equals(label) && set.get(2).asObject().get("image") != null) {
				JsonArray image = set.get(2).asObject().get("image").asArray();
				return image.get(1) + "," + image.get(2);
			}
		}
		// Null when the reply sets no image on the label.
		return null;
	}

	private String widget(String property, String value) {
		for (Map.Entry<String, JsonObject> each : widgets.entrySet()) {
			// valueOf wraps the string so that it compares with the stored JSON value; the first
			// match in map order wins, and null is returned when none matches.
			if (JsonValue.valueOf(value).equals(each.getValue().get(property))) {
				return each.getKey();
			}
		}
		return null;
	}

	private String parent(String id) {
		return widgets.get(id).get("parent").asString();
	}
}
