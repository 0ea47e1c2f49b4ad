/*
 * Runs Session against a Server started for each test on a free loopback port, logging in through
 * the real login dialog with OK pressed on the Swing thread. A handler on the "solvitix" logger
 * keeps every record, so tests can wait for messages logged by background work; each wait polls
 * for about ten seconds.
 */
package solvitix.project;

import static org.junit.Assert.*;

import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import solvitix.main.MainFrame;
import solvitix.prefs.TimeoutsManager;
import solvitix.util.DesignerLogger;
import solvitix.util.Language;

import palio.application.session.DefaultSessionSource;

import standin.Server;
import torn.omea.framework.errors.OmeaException;
import torn.omea.net.TimePeriod;
import torn.stdframe.LoginDialog;

public class SessionTest {

	/**
	 * Shared by all tests and filled from background threads; the copy-on-write list lets tests
	 * stream it while records are being added.
	 */
	private static final List<LogRecord> log = new CopyOnWriteArrayList<>();

	static {
		// Records from loggers under "solvitix" reach this handler, and publish keeps them in
		// memory instead of writing them out.
		DesignerLogger.getLogger("solvitix").addHandler(new StreamHandler() {
			@Override
			public void publish(LogRecord record) {
				log.add(record);
			}
		});
	}

	private Server server;

	private int port;

	@Before
	public void startStandIn() throws Exception {
		// Port 0 lets the system pick a free port, so each test gets its own Server, reachable
		// only through loopback.
		ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		port = socket.getLocalPort();
		server = new Server(socket);
		server.start();
	}

	/** Starts the session as MainFrame.main does and presses OK in its login dialog. */
	private static Session login(int port, String login, String password) throws Exception {
		Session session = new Session(new DefaultSessionSource(login, password, "localhost", port, "demo"));
		new MainFrame(session);
		List<String> events = new CopyOnWriteArrayList<>();
		session.addSessionListener(event -> events.add(event.getPropertyName()));
		// dialog() is read right after this call, so the dialog must already be showing when
		// startLogon returns on the Swing thread.
		SwingUtilities.invokeAndWait(session::startLogon);
		LoginDialog dialog = dialog();
		// The title ends with the source name, instance@host:port, e.g. " : demo@localhost:5000"
		// for port 5000.
		assertTrue(dialog.getTitle().endsWith(" : demo@localhost:" + port));
		assertFalse(dialog.getIconImages().isEmpty());
		SwingUtilities.invokeAndWait(dialog.ok::doClick);
		// OK starts the logon in the background, and sessionOpened or connectionLost ends it, so
		// refused and timed-out logins also return here.
		await(() -> events.contains("sessionOpened") || events.contains("connectionLost"));
		return session;
	}

	private static Stream<Window> dialogs() {
		return Arrays.stream(Window.getWindows()).filter(w -> w instanceof LoginDialog && w.isShowing());
	}

	private static LoginDialog dialog() {
		return (LoginDialog) dialogs().findFirst().orElse(null);
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Checks up to 200 times, 50 ms apart, about ten seconds in all. The final assert fails
		// the test if the condition never held.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	private static LogRecord logged(String message) throws InterruptedException {
		await(() -> log.stream().anyMatch(record -> message.equals(record.getMessage())));
		// The log outlives each test, so this returns the latest record with that message, not one
		// from an earlier test.
		return log.stream().filter(record -> message.equals(record.getMessage())).reduce((a, b) -> b).get();
	}

	@Test
	public void designerLogsIn() throws Exception {
		Session session = login(port, "anna", "anna1");
		assertNotNull(session.versioner().getClient());
		assertNotNull(session.versionerSource().getClient());
		assertNull(session.admin().getClient());
		assertEquals(new HashSet<>(Arrays.asList("author", "reviewer")), session.getRoles());
		assertEquals("Designer - Anna Nowak", MainFrame.getInstance().getTitle());
		// While connected, another startLogon opens no login dialog.
		SwingUtilities.invokeAndWait(session::startLogon);
		assertNull(dialog());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		Session session = login(port, "anna", "wrong");
		// The server's SecurityException comes back as the answer, wrapped by the client in an
		// OmeaException, so its cause is checked.
		assertTrue(logged("cannot-start-session").getThrown().getCause() instanceof SecurityException);
		assertTrue(session.getConnectionError().getCause() instanceof SecurityException);
		assertFalse(session.isConnected());
		assertNull(session.palio().getClient());
		SwingUtilities.invokeAndWait(session::startLogon);
		assertEquals(1, dialogs().count());
		// Disposing the one open dialog keeps dialog() in later tests from finding it.
		dialog().dispose();
	}

	@Test
	public void loginWaitsTheCurrentAuthorizationTimeout() throws Exception {
		TimeoutsTheme quick = new TimeoutsTheme("quick");
		quick.setAuthorizationTimeout(new TimePeriod(500));
		TimeoutsManager.getInstance().setCurrent(quick);
		// This socket queues connections in its backlog but never answers. The authorization call
		// therefore waits out the 500 ms set above and fails with a TimeoutException.
		try (ServerSocket silent = new ServerSocket(0)) {
			long start = System.currentTimeMillis();
			Exception error = login(silent.getLocalPort(), "anna", "anna1").getConnectionError();
			assertTrue(System.currentTimeMillis() - start >= 500);
			assertTrue(error.getCause() instanceof TimeoutException);
			dialog().dispose();
		} finally {
			// Restores the global theme so later tests use its timeouts.
			TimeoutsManager.getInstance().setCurrent(TimeoutsManager.global);
		}
	}

	@Test
	public void designerServicesAnswer() throws Exception {
		Session session = login(port, "anna", "anna1");
		assertEquals(2, session.getAllModules().length);
		assertEquals("removeFromCart", session.getFunctions("shop")[1].getName());
		assertEquals(2, session.getAllObjectsCompilationLog().length);
		// The server reports the number of characters in the object's text, here 19.
		assertArrayEquals(new String[] { "home: compiled, 19 characters" }, session.getCompilationLog("home"));
		assertThrows(OmeaException.class, () -> session.getCompilationLog("missing"));
		assertEquals("Welcome to the shop", session.getExecutionResult(1L));
		assertThrows(OmeaException.class, () -> session.getExecutionResult(9L));
		session.startExecution(1L);
		// Execution runs in the background: the start is logged at once. The result arrives as a
		// notification and is logged as the success record's parameter.
		logged(Language.getText("objects.executor.background-execution-started", "1"));
		assertEquals("Welcome to the shop", logged(Language.getText("objects.executor.successful-background", "1"))
				.getParameters()[0].toString());

		session.startVersionFileCreation(1L, 2L, "first");
		logged(Language.getText("versions.file-created"));
		// Each test has a new Server, so the file just created is its only one.
		Long file = server.files.keySet().iterator().next();
		session.executeVersionFile(file, new String[] { "-x" });
		session.executeSourceVersionFile(file, new String[0]);
		// Each execute call appends its kind and arguments to the file's entry, in call order.
		assertEquals("first: First release against version 2, palio.versioner.files.execute [-x], "
				+ "palio.versioner.files.source-execute []", server.files.get(file));
		session.dropVersionFile(file);
		assertTrue(server.files.isEmpty());
		session.startVersionFileCreation(9L, 1L, "missing");
		// Version 9 is unknown, so the failure comes back in the notification and is logged with
		// its exception.
		assertNotNull(logged(Language.getText("versions.cannot-create-file")).getThrown());

		session.refreshData();
		assertNotNull(session.palio().getClient());
		assertNull(session.admin().getClient());
		// Closing drops the connection and resets the title. Afterwards refreshData does not
		// reconnect, and service calls fail with OmeaException.
		session.closeSession();
		assertNull(session.palio().getClient());
		assertEquals("Designer", MainFrame.getInstance().getTitle());
		session.refreshData();
		assertNull(session.palio().getClient());
		assertThrows(OmeaException.class, session::getAllModules);
	}

	@Test
	public void adminCreatesUsersWhoChangePasswords() throws Exception {
		Session admin = login(port, "admin", "admin1");
		// An administrator gets the admin connection but not the palio one, and a fixed user name
		// from the texts.
		assertTrue(admin.isAdminUser());
		assertNotNull(admin.admin().getClient());
		assertNull(admin.palio().getClient());
		assertEquals(Language.getText("sessions.admin-user"), admin.getUserName());
		assertNotNull(admin.createDesignerUser("jan", "Jan", "Kos", "jan1", "a new designer"));
		assertThrows(OmeaException.class, () -> admin.createDesignerUser("jan", "J", "K", "x", null));
		Session jan = login(port, "jan", "jan1");
		// The server stores the new user's first and last names joined by a space.
		assertEquals("Jan Kos", jan.getUserName());
		jan.changeUserPassword("jan", "jan1", "jan2");
		// After the change, the old password no longer matches.
		assertThrows(OmeaException.class, () -> jan.changeUserPassword("jan", "jan1", "jan3"));
		assertTrue(login(port, "jan", "jan2").isConnected());
	}
}
