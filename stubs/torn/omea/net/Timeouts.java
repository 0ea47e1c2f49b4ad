package torn.omea.net;

/** Stand-in for torn.omea: the periods a client waits for. */
public interface Timeouts {

	TimePeriod waitingForFreeCall();

	TimePeriod authorizationTimeout();

	TimePeriod defaultTimeout();

	TimePeriod listenNoMessageTimeout();

	TimePeriod listenRecallTime();
}
