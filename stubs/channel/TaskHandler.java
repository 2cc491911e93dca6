// Stand-in for a message channel's handler (Flutter's BasicMessageChannel.MessageHandler): gets the decoded
// message and answers it once through the reply.
package channel;

import result.MethodResult;

public interface TaskHandler {
    void handle(Object message, MethodResult reply);
}
