// Stand-in for a message channel's reply (Flutter's BasicMessageChannel.Reply): the answer to one message.
package result;

public interface MethodResult {
    void reply(Object reply);
}
