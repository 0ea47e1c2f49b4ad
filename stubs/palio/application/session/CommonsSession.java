package palio.application.session;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** Stand-in for palio: a session, whose listeners hear its events by name. */
public abstract class CommonsSession {

	protected SessionSource source;

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public CommonsSession(SessionSource source) {
		this.source = source;
	}

	public abstract boolean isConnected();

	public void addSessionListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	protected void fireSessionOpened() {
		listeners.firePropertyChange("sessionOpened", null, null);
	}

	protected void fireSessionClosed() {
		listeners.firePropertyChange("sessionClosed", null, null);
	}

	protected void fireConnectionEstablished() {
		listeners.firePropertyChange("connectionEstablished", null, null);
	}

	protected void fireConnectionLost(Exception cause) {
		listeners.firePropertyChange("connectionLost", null, cause);
	}
}
