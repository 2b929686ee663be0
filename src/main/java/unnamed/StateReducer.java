/*
 * Computes the next lexical state from an event. Each event kind maps to one fixed state kind, and
 * when that state carries data, a single field is copied from the event. The result is chosen from
 * the event alone.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class StateReducer {
   @NotNull
   public final LexicalState transition(@NotNull LexicalState current, @NotNull LexicalEvent event) {
      // Both checks fail fast with an exception that names the parameter.
      Intrinsics.checkNotNullParameter(current, "current");
      Intrinsics.checkNotNullParameter(event, "event");
      if (event instanceof LexicalEvent.Notify) {
         // Notify, SegmentRequested and SaveRequested each produce a Notice that holds only the
         // event's message key.
         return new LexicalState.Notice(((LexicalEvent.Notify)event).getMessageKey());
      } else if (event instanceof LexicalEvent.WordLookup) {
         return new LexicalState.WordShown(((LexicalEvent.WordLookup)event).getWord());
      } else if (event instanceof LexicalEvent.Reset) {
         // Reset, Cancel and SegmentLoaded all return the same shared Idle instance.
         return LexicalState.Idle.INSTANCE;
      } else if (event instanceof LexicalEvent.Cancel) {
         return LexicalState.Idle.INSTANCE;
      } else if (event instanceof LexicalEvent.SegmentRequested) {
         return new LexicalState.Notice(((LexicalEvent.SegmentRequested)event).getMessageKey());
      } else if (event instanceof LexicalEvent.SaveRequested) {
         return new LexicalState.Notice(((LexicalEvent.SaveRequested)event).getMessageKey());
      } else if (event instanceof LexicalEvent.WordCollected) {
         return new LexicalState.WordShown(((LexicalEvent.WordCollected)event).getWord());
      } else if (event instanceof LexicalEvent.SegmentLoaded) {
         return LexicalState.Idle.INSTANCE;
      } else if (event instanceof LexicalEvent.Error) {
         return new LexicalState.Error(((LexicalEvent.Error)event).getMessage());
      } else {
         // Any LexicalEvent subtype not listed above lands here, so a new subtype needs its own
         // branch.
         throw new NoWhenBranchMatchedException();
      }
   }
}
