package aspects;

import java.util.Map;

import javax.ws.rs.Path;

/**
 * Runs each job of aspectLogger once; ajc weaves it with the test classes.
 */
public class Example {

	@Path("/users")
	public static class Users {
		@Path("/{id}")
		public String user() { return "user"; }
		public String list() { return "list"; }
	}

	public static class Status {
		@Path("/status")
		public String status() { return "status"; }
	}

	public static void main(String[] args) {
		new Users().user();
		new Users().list();
		new Status().status();
		// The logger reports this Map.get call as an error.
		Map.of("key", "value").get("key");
	}
}
