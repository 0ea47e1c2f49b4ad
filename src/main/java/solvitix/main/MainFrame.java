/*
 * Shows the designer's window for a session built from the command-line arguments, then starts its
 * logon. While connected, the title adds the user name, and closing the window closes the session
 * and exits.
 */
package solvitix.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import solvitix.project.Session;

import palio.application.session.DefaultSessionSource;

/**
 * The designer's main window and the program's start: MainFrame HOST PORT INSTANCE [LOGIN
 * [PASSWORD]].
 */
public class MainFrame extends JFrame {

	private static final String TITLE = "Designer";

	private static MainFrame instance;

	public static MainFrame getInstance() {
		return instance;
	}

	public static void main(String[] args) {
		// Host, port and instance are required, and the port must parse as an int. A missing login
		// or password becomes an empty string.
		Session session = new Session(new DefaultSessionSource(args.length > 3 ? args[3] : "",
				args.length > 4 ? args[4] : "", args[0], Integer.parseInt(args[1]), args[2]));
		new MainFrame(session).setVisible(true);
		session.startLogon();
	}

	public MainFrame(final Session session) {
		super(TITLE);
		instance = this;
		session.addSessionListener(event -> setTitle(session.isConnected() ? TITLE + " - "
				+ session.getUserName() : TITLE));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				session.closeSession();
				System.exit(0);
			}
		});
		setSize(640, 480);
	}
}
