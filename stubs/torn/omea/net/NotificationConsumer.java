package torn.omea.net;

/** Stand-in for torn.omea: hears the notifications of one service. */
public interface NotificationConsumer {

	void subscriptionStarted();

	void subscriptionStoped();

	void consumeNotification(Object notification);
}
