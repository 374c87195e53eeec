/*
 * Checks what calls into Example's classes print, by swapping System.out for an in-memory buffer
 * around each call and comparing the text. Also checks that clearing aspectLogger's singleton
 * field makes hasAspect false and aspectOf throw.
 */
package aspects;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.aspectj.lang.NoAspectBoundException;
import org.junit.jupiter.api.Test;

class aspectLoggerTest {

	// What the code printed to System.out, where log4j2-test.xml sends the root logger too
	static String printed(Runnable code) {
		// The original stream is kept so the finally block restores it even if the code throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer before it is read.
		System.setOut(new PrintStream(buffer, true));
		try {
			code.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	void pathMethod() {
		assertEquals("/status\n", printed(() -> new Example.Status().status()));
	}

	@Test
	void pathClass() {
		assertEquals("/users\n", printed(() -> new Example.Users().list()));
	}

	@Test
	void pathBoth() {
		// The method's path is expected before the class's path, separated by one space.
		assertEquals("/{id} /users\n", printed(() -> new Example.Users().user()));
	}

	@Test
	void getCall() {
		assertEquals("ERROR GETcall(Object java.util.Map.get(Object))\n", printed(() -> Map.of("key", "value").get("key")));
	}

	@Test
	void aspectOfWithoutInstance() {
		aspectLogger instance = aspectLogger.aspectOf();
		assertTrue(aspectLogger.hasAspect());
		// Restored in finally so later tests still find the aspect bound.
		aspectLogger.perSingletonInstance = null;
		try {
			assertFalse(aspectLogger.hasAspect());
			assertThrows(NoAspectBoundException.class, aspectLogger::aspectOf);
		} finally {
			aspectLogger.perSingletonInstance = instance;
		}
	}
}
