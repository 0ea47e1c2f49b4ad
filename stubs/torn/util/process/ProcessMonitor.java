package torn.util.process;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;

/** Stand-in for torn: runs a process on its own thread behind a small wait dialog. */
public class ProcessMonitor {

	private final Runnable process;

	private Window waitDialogParent;

	public ProcessMonitor(Runnable process) {
		this.process = process;
	}

	public void setWaitDialogParent(Window waitDialogParent) {
		this.waitDialogParent = waitDialogParent;
	}

	public void start() {
		JDialog waitDialog = new JDialog(waitDialogParent, "Please wait");
		waitDialog.add(new JLabel("Working..."));
		waitDialog.pack();
		waitDialog.setVisible(true);
		new Thread(() -> {
			process.run();
			waitDialog.dispose();
		}).start();
	}
}
