package id.codigo.netconnect.view.activity;

/**
 * The EventBus event an answer cell posts with the chosen answer.
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
