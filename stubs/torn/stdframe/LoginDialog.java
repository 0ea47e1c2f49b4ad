package torn.stdframe;

import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** Stand-in for torn: a login dialog with login and password, OK and Cancel. */
public class LoginDialog extends JDialog {

	private final JTextField login = new JTextField(16);

	private final JPasswordField password = new JPasswordField(16);

	public final JButton ok = new JButton("OK");

	public LoginDialog(Window parent) {
		super(parent);
		setLayout(new GridLayout(3, 2, 4, 4));
		add(new JLabel("Login"));
		add(login);
		add(new JLabel("Password"));
		add(password);
		JButton cancel = new JButton("Cancel");
		add(ok);
		add(cancel);
		cancel.addActionListener(event -> dispose());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	public void setLogin(String login) {
		this.login.setText(login);
	}

	public void setPassword(String password) {
		this.password.setText(password);
	}

	public String getLogin() {
		return login.getText();
	}

	public String getPassword() {
		return new String(password.getPassword());
	}
}
