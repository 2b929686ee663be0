package unnamed;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled representation of a regular expression backed by {@link java.util.regex.Pattern}.
 */
@CompatibilityMarker
@SupportMarker
public final class JdkPattern extends CompilablePattern implements Serializable {

  /**
   * The wrapped JDK pattern; every method here delegates to it.
   */
  public final Pattern pattern;

  /**
   * A matcher obtained from a {@linkplain JdkPattern JDK regular expression}. This class just wraps
   * a JDK {@link Matcher}.
   */
  public static final class JdkMatcher extends PatternMatcher {
    /**
     * Holds the state of one match over one input. Like any JDK Matcher, it is not safe to share
     * between threads.
     */
    public final Matcher matcher;

    public JdkMatcher(Matcher matcher) {
      this.matcher = Preconditions.checkNotNull(matcher);
    }

    @Override
    public boolean matches() {
      return matcher.matches();
    }

    @Override
    public boolean find() {
      return matcher.find();
    }

    @Override
    public boolean find(int index) {
      // Resets the matcher and searches from index. An index below 0 or past the input length
      // throws IndexOutOfBoundsException.
      return matcher.find(index);
    }

    @Override
    public String replaceAll(String replacement) {
      return matcher.replaceAll(replacement);
    }

    @Override
    public int end() {
      // start and end throw IllegalStateException when no match has been attempted or the last
      // attempt failed.
      return matcher.end();
    }

    @Override
    public int start() {
      return matcher.start();
    }
  }

  /** Creates a {@code JdkPattern} from given {@link Pattern} instance. */
  public JdkPattern(Pattern pattern) {
    this.pattern = Preconditions.checkNotNull(pattern);
  }

  @Override
  public PatternMatcher matcher(CharSequence t) {
    return new JdkMatcher(pattern.matcher(t));
  }

  @Override
  public String pattern() {
    return pattern.pattern();
  }

  @Override
  public int flags() {
    return pattern.flags();
  }

  @Override
  public String toString() {
    return pattern.toString();
  }

  /**
   * Serialization stores the wrapped Pattern, which is itself Serializable.
   */
  private static final long serialVersionUID = 0;
}
