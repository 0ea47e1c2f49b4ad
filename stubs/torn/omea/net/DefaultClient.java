package torn.omea.net;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import torn.omea.framework.errors.OmeaException;

/**
 * Stand-in for torn.omea: a TCP connection to the server, serialized calls {id, kind, service,
 * argument} out, answers {id, answer} and notifications {service, notification} in.
 */
public class DefaultClient implements Client {

	private final String host;

	private final int port;

	private final GenericClient.Delegate delegate;

	private final Timeouts timeouts;

	private final AtomicLong ids = new AtomicLong();

	private final Map<Long, CompletableFuture<Object>> answers = new ConcurrentHashMap<>();

	private final Map<String, NotificationConsumer> readers = new ConcurrentHashMap<>();

	private volatile boolean operating;

	private Socket socket;

	private ObjectOutputStream out;

	public DefaultClient(String host, int port, int calls, GenericClient.Delegate delegate, Timeouts timeouts) {
		this.host = host;
		this.port = port;
		this.delegate = delegate;
		this.timeouts = timeouts;
	}

	public void setReaderForService(String service, NotificationConsumer reader) {
		readers.put(service, reader);
	}

	public boolean isOperating() {
		return operating;
	}

	public void subscribe() throws OmeaException {
		try {
			socket = new Socket(host, port);
			out = new ObjectOutputStream(socket.getOutputStream());
			operating = true;
			new Thread(this::read).start();
			Call authorization = new Call(this, "authorization", null, null);
			delegate.authorization(authorization);
			Object answer = authorization.call();
			if (answer instanceof Throwable)
				throw new OmeaException((Throwable) answer);
		} catch (Exception e) {
			OmeaException failure = e instanceof OmeaException ? (OmeaException) e : new OmeaException(e);
			delegate.subscriptionFailed(failure);
			shutdown();
			throw failure;
		}
		delegate.subscriptionStarted();
	}

	private void read() {
		try (ObjectInputStream in = new ObjectInputStream(socket.getInputStream())) {
			while (true) {
				Object[] message = (Object[]) in.readObject();
				if (message[0] instanceof String)
					readers.get(message[0]).consumeNotification(message[1]);
				else
					answers.getOrDefault(message[0], new CompletableFuture<>()).complete(message[1]);
			}
		} catch (Exception e) {
			if (operating) {
				operating = false;
				delegate.subscriptionFailed(new OmeaException(e));
			}
		}
	}

	public Object call(Call call) throws OmeaException {
		Long id = ids.incrementAndGet();
		CompletableFuture<Object> answer = new CompletableFuture<>();
		answers.put(id, answer);
		TimePeriod wait = "authorization".equals(call.kind) ? timeouts.authorizationTimeout() : timeouts
				.defaultTimeout();
		try {
			synchronized (out) {
				out.writeObject(new Object[] { id, call.kind, call.service, call.argument });
				out.flush();
			}
			return answer.get(wait.getMillis(), TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			throw new OmeaException(e);
		} finally {
			answers.remove(id);
		}
	}

	public void shutdown() {
		operating = false;
		try {
			socket.close();
		} catch (Exception e) {
			// already closed
		}
	}
}
