package palio.application.session;

import java.awt.Image;
import java.awt.Window;

import torn.omea.framework.errors.OmeaException;
import torn.omea.net.Client;
import torn.stdframe.LoginDialog;
import torn.util.process.ProcessMonitor;

/**
 * Stand-in for palio: the login dialog, whose OK logs in behind the login
 * monitor. With retry the dialog stays open after a failed attempt.
 */
public abstract class LoginProcess {

	private final boolean retry;

	private final Window parent;

	private String loginDialogTitle = "Login";

	private Image loginDialogIcon;

	private volatile Client session;

	public LoginProcess(boolean retry, boolean cancelable, Window parent) {
		this.retry = retry;
		this.parent = parent;
	}

	public void start() {
		LoginDialog dialog = createLoginDialog();
		dialog.setTitle(loginDialogTitle);
		dialog.setIconImage(loginDialogIcon);
		dialog.ok.addActionListener(event -> createLoginMonitor(() -> attempt(dialog)).start());
		dialog.setVisible(true);
	}

	private void attempt(LoginDialog dialog) {
		Client client = createSession(dialog.getLogin(), dialog.getPassword());
		try {
			client.subscribe();
			initializeSession(client);
			session = client;
			dialog.dispose();
		} catch (Exception e) {
			session = null;
			client.shutdown();
			showErrorMessage(e);
			if (!retry)
				dialog.dispose();
		}
		loginAttemptFinished();
	}

	public Client getSession() {
		return session;
	}

	public String getLoginDialogTitle() {
		return loginDialogTitle;
	}

	public void setLoginDialogTitle(String loginDialogTitle) {
		this.loginDialogTitle = loginDialogTitle;
	}

	public void setLoginDialogIcon(Image loginDialogIcon) {
		this.loginDialogIcon = loginDialogIcon;
	}

	protected LoginDialog createLoginDialog() {
		return new LoginDialog(parent);
	}

	protected ProcessMonitor createLoginMonitor(Runnable process) {
		return new ProcessMonitor(process);
	}

	protected abstract Client createSession(String login, String password);

	protected abstract void initializeSession(Client session) throws OmeaException;

	protected abstract void showErrorMessage(Exception exception);

	protected abstract void loginAttemptFinished();
}
