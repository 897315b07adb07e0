package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in for React Native's native core and the JavaScript bundle, which this code
 * does not hold: what native code sends to JS (JS module calls such as device events, and view
 * events), recorded in order for the tests and the example to read.
 */
public final class JsSide {
  /** One message to JS: a JS module call (module, method, args) or a view event (tag, name, params). */
  public static final class Message {
    public final String module;
    public final String name;
    public final List<Object> args;

    Message(String module, String name, List<Object> args) {
      this.module = module;
      this.name = name;
      this.args = args;
    }

    @Override
    public String toString() {
      return module + "." + name + args;
    }
  }

  private static final List<Message> messages = new ArrayList<>();

  private JsSide() {}

  public static synchronized void record(String module, String name, Object... args) {
    messages.add(new Message(module, name, Arrays.asList(args)));
  }

  /** The messages recorded since the last call, which are then forgotten. */
  public static synchronized List<Message> take() {
    List<Message> out = new ArrayList<>(messages);
    messages.clear();
    return out;
  }
}
