/*
 * Keeps one user's link to a Palio server: the connection, the logged-in user and four
 * environments that use the connection. startLogon runs a login process that builds a
 * DesignerClient, loads the authorized user through initialize and then calls openSession.
 * openSession wires the environments that suit the user kind, registers readers for background
 * notifications and fires the opened event. Service calls go through getConnection, which fails
 * with an OmeaException while there is no connection, and query results that are Throwables come
 * back as thrown OmeaExceptions. closeSession undoes all of this and fires the closed event.
 */
package solvitix.project;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;

import solvitix.Globals;
import solvitix.main.MainFrame;
import solvitix.prefs.TimeoutsManager;
import solvitix.types.PalioAdminEnvironment;
import solvitix.types.VersionerEnvironment;
import solvitix.util.DesignerLogger;
import solvitix.util.Language;

import palio.application.log.Reports;
import palio.application.session.CommonsSession;
import palio.application.session.DefaultSessionSource;
import palio.application.session.LoginProcess;
import palio.application.session.SessionSource;
import palio.services.ServiceCenter;
import palio.services.modules.PalioFunctionEntry;
import palio.services.modules.PalioModuleEntry;
import palio.services.users.AdminUser;
import palio.services.users.DesignerUser;
import palio.services.users.PalioUser;

import torn.omea.framework.errors.OmeaErrors;
import torn.omea.framework.errors.OmeaException;
import torn.omea.net.Call;
import torn.omea.net.CallCases;
import torn.omea.net.CallParts;
import torn.omea.net.Client;
import torn.omea.net.DefaultClient;
import torn.omea.net.GenericClient;
import torn.omea.net.NotificationConsumer;
import torn.stdframe.LoginDialog;
import torn.util.ResourceManager;
import torn.util.process.ProcessMonitor;

/**
 * Sesja Palio (punkt połączenia) z serwerem.
 * 
 */
public class Session extends CommonsSession {

	/**
	 * These four environments are built once in the constructor and only connected or disconnected
	 * later, so the same instances survive reconnects.
	 */
	private final PalioEnvironment palioEnvironment;

	private final PalioAdminEnvironment adminEnvironment;

	private final VersionerEnvironment versionerEnvironment;

	private final VersionerEnvironment versionerSourceEnvironment;

	/**
	 * Reads notifications from "palio.executor", which must be an Object[] with a Long object id
	 * at index 0 and the String response at index 1; any other shape throws ClassCastException
	 * here.
	 */
	private final NotificationConsumer executionResults = new NotificationConsumer() {
		public void subscriptionStarted() {
			// nothing
		}

		public void subscriptionStoped() {
			// nothing
		}

		public void consumeNotification(Object notification) {
			Long objectId = (Long) ((Object[]) notification)[0];
			String response = (String) ((Object[]) notification)[1];
			// For example, {42L, "done"} logs an INFO message built with "42" and attaches a
			// report made from "done".
			DesignerLogger.getLogger("solvitix.services.executor").log(Level.INFO,
					Language.getText("objects.executor.successful-background", objectId.toString()),
					Reports.createStaticReport(response));
		}
	};

	/**
	 * Reads "palio.versioner.files" notifications: any Throwable is logged as SEVERE with the
	 * cause attached, and any other object counts as success, with its content ignored.
	 */
	private final NotificationConsumer versionerResults = new NotificationConsumer() {

		public void subscriptionStarted() {
			// nothing
		}

		public void subscriptionStoped() {
			// nothing
		}

		public void consumeNotification(Object notification) {
			if (notification instanceof Throwable) {
				DesignerLogger.getLogger("solvitix.services.versioner").log(Level.SEVERE,
						Language.getText("versions.cannot-create-file"), (Throwable) notification);
			} else {
				DesignerLogger.getLogger("solvitix.services.versioner").log(Level.INFO,
						Language.getText("versions.file-created"));
			}
		}

	};

	public PalioEnvironment palio() {
		return palioEnvironment;
	}

	public PalioAdminEnvironment admin() {
		return adminEnvironment;
	}

	public VersionerEnvironment versioner() {
		return versionerEnvironment;
	}

	public VersionerEnvironment versionerSource() {
		return versionerSourceEnvironment;
	}

	public Session(SessionSource source) {
		super(source);
		palioEnvironment = new PalioEnvironment("palio.designer.sql", this);
		adminEnvironment = new PalioAdminEnvironment("palio.admin.sql", this);
		// The last argument separates the plain versioner environment (false) from the source one
		// (true); both share this session.
		versionerEnvironment = new VersionerEnvironment("palio.versioner.sql", this, false);
		versionerSourceEnvironment = new VersionerEnvironment("palio.versioner.source.sql", this, true);
	}

	public boolean isJPalio() {
		return true;
	}

	// podłączenie = sesja

	private DesignerClient connection;

	/**
	 * Fails with contextNotConnected rather than a NullPointerException, so every service method
	 * below reports a missing connection as an OmeaException.
	 */
	private synchronized DesignerClient getConnection() throws OmeaException {
		if (connection == null)
			throw OmeaErrors.contextNotConnected();
		else
			return connection;
	}

	/**
	 * Set by DesignerClient.initialize during login and null before that; with null, getRoles
	 * gives an empty set, isAdminUser gives false and getUserName gives the admin-user text.
	 */
	private PalioUser user;

	public Set<String> getRoles() {
		// Any user that is not a DesignerUser, including an AdminUser, gets the empty set.
		return user instanceof DesignerUser ? ((DesignerUser) user).getRoles() : Collections.EMPTY_SET;
	}

	public boolean isAdminUser() {
		return user instanceof AdminUser;
	}

	public String getUserName() {
		return user instanceof DesignerUser ? ((DesignerUser) user).getName() : Language
				.getText("sessions.admin-user");
	}

	/**
	 * Cleared when the client's subscription starts and set to the failure when it fails, so it
	 * holds the latest subscription outcome.
	 */
	private Exception connectionError;

	/**
	 * The connection is stored first so later calls through getConnection work, and the opened
	 * event fires last so listeners find the environments already connected. Admin users get only
	 * the admin environment, while others get the designer and both versioner environments; both
	 * kinds get the two notification readers.
	 */
	private void openSession(DesignerClient connection) {
		this.connection = connection;
		// klienci używani przez subsystemy
		if (isAdminUser()) {
			adminEnvironment.connect(connection);
		} else {
			palioEnvironment.connect(connection);
			versionerEnvironment.connect(connection);
			versionerSourceEnvironment.connect(connection);
		}
		// klienci wewnętrzni do działania całej sesji
		connection.setReaderForService("palio.executor", executionResults);
		connection.setReaderForService("palio.versioner.files", versionerResults);
		// zdarzenie
		fireSessionOpened();
	}

	/**
	 * All four environments are disconnected whatever was connected, and the connection is shut
	 * down and cleared so isConnected turns false and service calls fail; the closed event fires
	 * even when there was no connection.
	 */
	public void closeSession() {
		palioEnvironment.disconnect();
		adminEnvironment.disconnect();
		versionerEnvironment.disconnect();
		versionerSourceEnvironment.disconnect();
		if (connection != null) {
			connection.shutdown();
			connection = null;
		}
		fireSessionClosed();
	}

	@Override
	public boolean isConnected() {
		// A connection that exists but has stopped operating still counts as disconnected.
		return connection != null && connection.isOperating();
	}

	public Exception getConnectionError() {
		return connectionError;
	}

	/**
	 * Does nothing without a connection; otherwise it disconnects and reconnects the same
	 * environments that openSession chose, on the same connection.
	 */
	public void refreshData() {
		if (connection == null)
			return;
		else if (isAdminUser()) {
			adminEnvironment.disconnect();
			adminEnvironment.connect(connection);
		} else {
			palioEnvironment.disconnect();
			palioEnvironment.connect(connection);
			versionerEnvironment.disconnect();
			versionerEnvironment.connect(connection);
			versionerSourceEnvironment.disconnect();
			versionerSourceEnvironment.connect(connection);
		}
	}

	/**
	 * Connects to the host and port of the session's current source. Its delegate updates
	 * connectionError and fires the connection events on the outer session, and it takes timeouts
	 * from the shared TimeoutsManager, so changing the current theme affects this client.
	 */
	class DesignerClient extends DefaultClient {
		public DesignerClient(final String login, final String password) {
			super(Session.this.source.getHost(), Session.this.source.getPort(), 2, new GenericClient.Delegate() {

				public void subscriptionStarted() {
					Session.this.connectionError = null;
					Session.this.fireConnectionEstablished();
				}

				public void subscriptionFailed(OmeaException exception) {
					DesignerLogger.getLogger("solvitix.session").log(Level.FINE, "subscription-failed", exception);
					Session.this.connectionError = exception;
					Session.this.fireConnectionLost(exception);
				}

				public void authorization(Call call) throws OmeaException {
					// The authorization payload order is instance, login, password.
					call.say(new Object[] { Session.this.source.getInstance(), login, password });
				}
			}, TimeoutsManager.getInstance());
		}

		/**
		 * Called from the login process's initializeSession; a reply that is not a PalioUser
		 * throws ClassCastException before the user is stored.
		 */
		private void initialize() throws OmeaException {
			user = (PalioUser) CallCases.getAuthorizedUser(this).call();
		}
	}

	/**
	 * Holds at most one login dialog per session: it is added when a dialog is created and removed
	 * when its window closes, so a repeated logon shows the same dialog again.
	 */
	private static final HashMap<CommonsSession, LoginDialog> existingLoginDialogs = new HashMap<CommonsSession, LoginDialog>();

	/**
	 * Returns at once when already connected; otherwise it either shows again the dialog this
	 * session remembers or starts a new login process that is pre-filled from the current source.
	 */
	public void startLogon() {
		if (isConnected())
			return;
		LoginDialog existingDialog = existingLoginDialogs.get(this);
		if (existingDialog != null)
			// gdy istnieje, to trzeba go nie zmarnować - uruchomić
			existingDialog.show();
		else {
			// tworzenie nowej sesji lub starej
			String defaultLogin = source.getDefaultLogin();
			String defaultPassword = source.getDefaultPassword();
			LoginProcess loginProcess = new LoginProcess(true, true, null) {

				private ProcessMonitor processMonitor;

				protected void showErrorMessage(Exception exception) {
					DesignerLogger.getLogger("solvitix.session").log(Level.SEVERE, "cannot-start-session", exception);
				}

				protected void initializeSession(Client session) throws OmeaException {
					// należy zainicjować dane o sesji
					((DesignerClient) session).initialize();
				}

				// Opens the session only when the attempt produced a client; after a failed
				// attempt nothing is opened.
				protected void loginAttemptFinished() {
					if (getSession() != null)
						openSession((DesignerClient) getSession());
				}

				protected Client createSession(String login, String password) {
					// creating session
					source = new DefaultSessionSource(login, password, source.getHost(), source.getPort(),
							source.getInstance());
					return new DesignerClient(login, password);
				}

				@Override
				protected ProcessMonitor createLoginMonitor(Runnable process) {
					processMonitor = super.createLoginMonitor(process);
					// ustalenie okna macierzystego
					String applicationMode = Globals.getStringParameter("application.mode");
					// Only in "multiple-sites" mode is the wait dialog parented to the main frame.
					if ("multiple-sites".equals(applicationMode))
						processMonitor.setWaitDialogParent(MainFrame.getInstance());
					return processMonitor;
				}

				@Override
				protected LoginDialog createLoginDialog() {
					LoginDialog dialog = super.createLoginDialog();
					existingLoginDialogs.put(Session.this, dialog);
					dialog.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent e) {
							// zamknięte okno logowania przestaje być zapamiętane
							existingLoginDialogs.remove(Session.this);
						}
					});
					dialog.setLogin(defaultLogin);
					dialog.setPassword(defaultPassword);
					return dialog;
				}
			};
			loginProcess.setLoginDialogIcon(ResourceManager.getIcon("icon/designer16x16.gif").getImage());
			// The source name is appended to the default title: a title "T" and a source "S" give
			// "T : S".
			loginProcess.setLoginDialogTitle(loginProcess.getLoginDialogTitle() + " : " + source.getName());
			loginProcess.start();
		}
	}

	// services

	public PalioModuleEntry[] getAllModules() throws OmeaException {
		// A null argument asks for all modules, while getFunctions passes a module name to the
		// same service to get that module's functions.
		return (PalioModuleEntry[]) CallCases.query(getConnection(), "palio.modules", null)
				.call();
	}

	public PalioFunctionEntry[] getFunctions(String module) throws OmeaException {
		return (PalioFunctionEntry[]) CallCases.query(getConnection(), "palio.modules", module)
				.call();
	}

	public String[] getAllObjectsCompilationLog() throws OmeaException {
		// A null code asks for the whole log, while getCompilationLog passes one object's code; a
		// Throwable reply is wrapped and thrown, not returned.
		Object result = CallCases.query(getConnection(), "palio.compiler", null).call();
		if (result instanceof Throwable)
			throw new OmeaException((Throwable) result);
		else
			return (String[]) result;
	}

	public String[] getCompilationLog(String code) throws OmeaException {
		Object result = CallCases.query(getConnection(), "palio.compiler", code).call();
		if (result instanceof Throwable)
			throw new OmeaException((Throwable) result);
		else
			return (String[]) result;
	}

	public String getExecutionResult(Long objectId) throws OmeaException {
		Object result = CallCases.query(getConnection(), "palio.executor", objectId).call();
		if (result instanceof Throwable)
			throw new OmeaException((Throwable) result);
		else
			return (String) result;
	}

	/**
	 * Only the start is sent here; the outcome arrives later as a notification handled by
	 * executionResults.
	 */
	public void startExecution(Long objectId) throws OmeaException {
		DesignerLogger.getLogger("solvitix.services.executor").log(
				Level.INFO,
				Language.getText("objects.executor.background-execution-started", objectId.toString()));
		CallCases.message(getConnection(), "palio.executor", new Object[] { objectId })
				.call();
	}

	public void startVersionFileCreation(Long version, Long diffVersion, String name) throws OmeaException {
		// Each versioner-file message puts the operation name first, followed by its arguments;
		// results come back through versionerResults, not from this call.
		CallCases.message(getConnection(), "palio.versioner.files",
				new Object[] { "palio.versioner.files.create", version, diffVersion, name }).call();
	}

	public void dropVersionFile(Long versionFile) throws OmeaException {
		CallCases.message(getConnection(), "palio.versioner.files",
				new Object[] { "palio.versioner.files.drop", versionFile }).call();
	}

	public void executeVersionFile(Long versionFile, String[] options) throws OmeaException {
		CallCases.message(getConnection(), "palio.versioner.files",
				new Object[] { "palio.versioner.files.execute", versionFile, options }).call();
	}

	public void executeSourceVersionFile(Long versionFile, String[] options) throws OmeaException {
		CallCases.message(getConnection(), "palio.versioner.files",
				new Object[] { "palio.versioner.files.source-execute", versionFile, options })
				.call();
	}

	public Long createDesignerUser(String login, String firstName, String lastName, String password,
			String description) throws OmeaException {
		// Returns the new user's id as a Long; a Throwable reply is thrown as an OmeaException.
		Object result = CallCases.query(getConnection(), "palio.admin.users",
				new Object[] { "palio.admin.users.create", login, firstName, lastName, password,
						description }).call();
		if (result instanceof Throwable)
			throw new OmeaException((Throwable) result);
		else
			return (Long) result;
	}

	public void changeUserPassword(String login, String oldPassword, String newPassword) throws OmeaException {
		// The user is identified by login and the current source's instance, with the other fields
		// null.
		Object result = CallCases.query(getConnection(), "palio.commons", new Object[] {
				ServiceCenter.COMMONS_PASSWD, new DesignerUser(login, source.getInstance(), null, null),
				oldPassword, newPassword }).call();
		if (result instanceof Throwable)
			throw new OmeaException((Throwable) result);
		else {
			// A reply other than a Throwable is expected to be the confirmation, but this is
			// checked only when assertions are enabled.
			assert CallParts.CONFIRMATION.equals(result);
		}
	}
}
