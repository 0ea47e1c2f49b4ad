package standin;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import palio.services.modules.PalioFunctionEntry;
import palio.services.modules.PalioModuleEntry;
import palio.services.users.AdminUser;
import palio.services.users.DesignerUser;
import palio.services.users.PalioUser;

import torn.omea.net.CallParts;

/**
 * Stand-in for the application server: Server PORT listens on this machine's loopback and answers
 * torn.omea.net.DefaultClient from data.properties beside it, with a Throwable where a call fails.
 */
public class Server extends Thread {

	private final Properties data = new Properties();

	private final ServerSocket socket;

	private final AtomicLong ids = new AtomicLong(100);

	public final Map<Long, String> files = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		new Server(new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())).start();
	}

	public Server(ServerSocket socket) throws IOException {
		this.socket = socket;
		data.load(Server.class.getResourceAsStream("data.properties"));
	}

	@Override
	public void run() {
		try {
			while (true) {
				Socket connection = socket.accept();
				new Thread(() -> serve(connection)).start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void serve(Socket connection) {
		try (ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream());
				ObjectInputStream in = new ObjectInputStream(connection.getInputStream())) {
			Object[] session = new Object[2]; // the login, and the notification to send after the answer
			while (true) {
				Object[] call = (Object[]) in.readObject();
				Object answer;
				try {
					answer = answer(call[1] + " " + call[2], call[3], session);
				} catch (Exception e) {
					answer = e;
				}
				out.writeObject(new Object[] { call[0], answer });
				if (session[1] != null)
					out.writeObject(session[1]);
				session[1] = null;
				out.flush();
			}
		} catch (Exception e) {
			// the client went away
		}
	}

	private String[] get(String key, Object name) {
		String value = data.getProperty(key + name);
		if (value == null)
			throw new IllegalArgumentException("unknown " + key + name);
		return value.split(",", -1);
	}

	private Object answer(String call, Object argument, Object[] session) {
		Object[] a = argument instanceof Object[] ? (Object[]) argument : null;
		String instance = data.getProperty("instance");
		switch (call) {
		case "authorization null":
			if (!instance.equals(a[0]) || !get("user.", a[1])[0].equals(a[2]))
				throw new SecurityException("login refused");
			session[0] = a[1];
			return CallParts.CONFIRMATION;
		case "user null":
			String login = (String) session[0];
			String[] user = get("user.", login);
			return user[1].equals("admin") ? new AdminUser(login, instance) : new DesignerUser(login, instance, user[2],
					Arrays.stream(user[3].split(" ")).filter(role -> !role.isEmpty()).collect(Collectors.toSet()));
		case "query palio.modules":
			if (argument == null)
				return data.stringPropertyNames().stream().filter(key -> key.startsWith("module."))
						.map(key -> new PalioModuleEntry(key.substring(7))).toArray(PalioModuleEntry[]::new);
			return Arrays.stream(get("module.", argument)[0].split(" ")).map(PalioFunctionEntry::new)
					.toArray(PalioFunctionEntry[]::new);
		case "query palio.compiler":
			String[] log = data.stringPropertyNames().stream().filter(key -> key.startsWith("object."))
					.map(key -> get("", key)).filter(object -> argument == null || object[0].equals(argument))
					.map(object -> object[0] + ": compiled, " + object[1].length() + " characters").toArray(String[]::new);
			if (log.length == 0)
				throw new IllegalArgumentException("unknown object " + argument);
			return log;
		case "query palio.executor":
			return get("object.", argument)[1];
		case "message palio.executor":
			session[1] = new Object[] { "palio.executor", new Object[] { a[0], get("object.", a[0])[1] } };
			return null;
		case "message palio.versioner.files":
			if (a[0].equals("palio.versioner.files.create")) {
				Long file = ids.incrementAndGet();
				String version = data.getProperty("version." + a[1]);
				if (version != null)
					files.put(file, a[3] + ": " + version + " against version " + a[2]);
				session[1] = new Object[] { "palio.versioner.files",
						version != null ? file : new IllegalArgumentException("unknown version " + a[1]) };
			} else if (a[0].equals("palio.versioner.files.drop"))
				files.remove(a[1]);
			else
				files.computeIfPresent((Long) a[1], (id, file) -> file + ", " + a[0] + " " + Arrays.toString((Object[]) a[2]));
			return null;
		case "query palio.admin.users":
			if (data.containsKey("user." + a[1]))
				throw new IllegalArgumentException("login taken: " + a[1]);
			data.setProperty("user." + a[1], a[4] + ",designer," + a[2] + " " + a[3] + ",");
			return ids.incrementAndGet();
		case "query palio.commons":
			login = ((PalioUser) a[1]).getLogin();
			user = get("user.", login);
			if (!user[0].equals(a[2]))
				throw new SecurityException("wrong password");
			user[0] = (String) a[3];
			data.setProperty("user." + login, String.join(",", user));
			return CallParts.CONFIRMATION;
		}
		throw new UnsupportedOperationException(call);
	}
}
