package cn.brirabex.bts;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

/**
 * Runs the backend replacement (stubs/server) on 127.0.0.1:80 with the given data file for as long
 * as the test class runs; stubs/hosts points the app's hosts at it.
 */
public class Backend extends ExternalResource {

	private static final String LOG = "target/backend.log";

	private final String data;
	private Process process;

	/** data: the data file, from the project's root */
	public Backend(String data) {
		this.data = data;
	}

	@Override
	public void before() throws Exception {
		process = new ProcessBuilder("python3", "stubs/server/server.py", data)
				.redirectErrorStream(true).redirectOutput(new File(LOG)).start();
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				new Socket("127.0.0.1", 80).close();
				return;
			} catch (Exception e) {
				if (!process.isAlive() || System.currentTimeMillis() > end) {
					throw new IllegalStateException("the backend did not start; see " + LOG, e);
				}
				Thread.sleep(50);
			}
		}
	}

	/** What the backend has logged so far: each request it answered, and the mail it would send. */
	public static String log() throws IOException {
		return new String(Files.readAllBytes(Paths.get(LOG)), StandardCharsets.UTF_8);
	}

	@Override
	public void after() {
		process.destroy();
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
