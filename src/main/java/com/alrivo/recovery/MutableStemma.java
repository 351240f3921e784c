package com.alrivo.recovery;

import com.alrivo.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class MutableStemma extends Stemma
{

  /**
   * "@" means at the position and "^" means after it. A new stemma starts as "@".
   */
  private String atOrAfter = "@";


  protected MutableStemma(final UUID componentID, final String distributionID) {

    super(componentID, distributionID);
  }
  protected MutableStemma(final UUID componentID, final String distributionID, String atOrAfter) {

    super(componentID, distributionID);
    this.atOrAfter = atOrAfter;
  }

  /**
   *
   * @param position A position. May be null.
   * @return A Collection of one MutableStemma for each path in position. If two
   *         Paths share the same initial PathComponent, the two MutableStemmas
   *         that arise from those Paths will be merged.
   */
  public static Collection<MutableStemma> from(final Position position) {

    final Map<String, MutableStemma> allStemmas = new HashMap<>();

    if (position != null) {
      final Collection<Path> positionPaths = position.values();

      for (final Iterator<Path> pathIter = positionPaths.iterator(); pathIter.hasNext();) {
        final MutableStemma nextStemma = mutableStemmaFromPath(pathIter.next());

        final MutableStemma previousSame = allStemmas.get(nextStemma.key());

        if (previousSame != null) {
          previousSame.mergeLower(nextStemma);
        } else {
          allStemmas.put(nextStemma.key(), nextStemma);
        }
      }
    }

    return allStemmas.values();
  }
  /**
  *
  * @param position A position. May be null.
  * @return A Collection of one MutableStemma for each path in position. If two
  *         Paths share the same initial PathComponent, the two MutableStemmas
  *         that arise from those Paths will be merged.
  */
 public static Collection<MutableStemma> from(final PathManager position) {

   final Map<String, MutableStemma> allStemmas = new HashMap<>();

   if (position != null) {
     final Collection<Path> positionPaths = position.values();

     for (final Iterator<Path> pathIter = positionPaths.iterator(); pathIter.hasNext();) {
       final MutableStemma nextStemma = mutableStemmaFromPath(pathIter.next());

       final MutableStemma previousSame = allStemmas.get(nextStemma.key());

       if (previousSame != null) {
         previousSame.mergeLower(nextStemma);
       } else {
         allStemmas.put(nextStemma.key(), nextStemma);
       }
     }
   }

   return allStemmas.values();
 }

  /**
   * The asserts run only when assertions are enabled. Without them, an empty position throws
   * NoSuchElementException at next(), and several keys return whichever one the HashMap yields
   * first.
   */
  public static MutableStemma oneMutableStemmaFromPosition(final Position position) {

    assert position.isEmpty() == false: "Cannot create one mutalbe stemma from an empty position";

    final Map<String, MutableStemma> allStemmas = new HashMap<>();

    final Collection<Path> positionPaths = position.values();

    for (final Iterator<Path> pathIter = positionPaths.iterator(); pathIter.hasNext();) {
      final MutableStemma nextStemma = mutableStemmaFromPath(pathIter.next());

      final MutableStemma previousSame = allStemmas.get(nextStemma.key());

      if (previousSame != null) {
        previousSame.mergeLower(nextStemma);
      } else {
        allStemmas.put(nextStemma.key(), nextStemma);
      }
    }

    assert allStemmas.size() == 1: "Cannot create one mutable stemma from position (made " + allStemmas.size() + "): "
        + position;
    return allStemmas.values().iterator().next();
  }

  /**
   * Component 0 becomes the initial stemma and carries the path's low and high source positions
   * and its atOrAfter. Each later component wraps the previous result as its only parent. For path
   * A,B,C the result is C, whose parent is B, whose parent is A.
   */
  protected static MutableStemma mutableStemmaFromPath(final Path path) {

    MutableStemma result = new InitialMutableStemma(path.getPathComponent(0).getComponentUUID(),
        path.getPathComponent(0).getDistributionID(), path.getLowSourcePosition(), path.getHighSourcePosition(), path.getAtOrAfter());

    for (int i = 1; i < path.size(); i++) {
      final List<MutableStemma> parents = new ArrayList<>();
      parents.add(result);
      result = new ManyParentMedialMutableStemma(path.getPathComponent(i).getComponentUUID(), path
      .getPathComponent(i).getDistributionID(), parents);
    }

    return result;
  }

  /**
   * Each ImmutableStemma in checkpointStemmas (the values of that Map) will be
   * converted into a MutableStemma.
   *
   * @param checkpointStemmas
   * @return a new map, with the same keys, to MutableStemmas built from the
   *         ImmutableStemmas in checkpointStemmas, or null if
   *         checkpointStemmas is null.
   */
  public static Map<String, MutableStemma> from(final Map<String, ImmutableStemma> checkpointStemmas) {
    if (checkpointStemmas == null) {
      return null;
    }
    Map<String, MutableStemma> result = new HashMap<>();
    for (Map.Entry<String, ImmutableStemma> entry : checkpointStemmas.entrySet()) {
      result.put(entry.getKey(), MutableStemma.from(entry.getValue()));
    }
    return result;
  }

  @Override
  public String getAtOrAfter()
  {
    return this.atOrAfter;
  }
  @Override
  public boolean getAtOrAfterBoolean()
  {
    // True only for "^". Any other value counts as "at".
    if ("^".equals(this.atOrAfter))
      return true;
    else
      return false;
  }
  @Override
  public boolean isAfter() {

    // atOrAfter must not be null here. setAtOrAfter(null) would make this throw
    // NullPointerException.
    return this.atOrAfter.equals("^");
  }
  public void setAtOrAfter(String atOrAfter)
  {
    this.atOrAfter = atOrAfter;
  }

  public abstract int mergeWider(Stemma stemma);

  public abstract int mergeAbove(Stemma stemma);

  public abstract int mergeHigher(Stemma stemma);

  public abstract int mergeLower(Stemma stemma);

  @Override
  public abstract MutableStemma getSameParent(Stemma stemma);

  public abstract MutableStemma removeSameParent(Stemma stemma);

  public static class WaitPositionStemmaProcessor
  {

    private WaitPositionStemmaProcessor() {

    }
    /**
     * Returns true if waitPosition blocks candidate. Parents of waitPosition
     * that no longer block the matching parent of candidate are removed.
     *
     * @param waitPosition
     * @param candidate
     * @return true if waitPosition blocks candidate.
     */
    public static boolean process(final MutableStemma waitPosition, final Stemma candidate) {

      assert waitPosition.isSameComponent(candidate): "Only same stemmas can be compared";

      // At the initial level, the wait position blocks when its low position is above the
      // candidate's. On a tie it blocks only for "^". Example: wait low 10 with "^" against
      // candidate low 10 gives true.
      if (waitPosition.isInitial()) {

        int comp = waitPosition.getLowSourcePosition().compareTo(candidate.getLowSourcePosition());
         if (comp > 0)
           return true;
         else if (comp < 0)
           return false;
         else {
           return waitPosition.getAtOrAfter().equals("^");
         }
      } else {

        boolean result = false;

        // Candidate parents with no matching wait parent are ignored. The method returns true if
        // any matching parent still blocks.
        for (final Stemma candidateParent : candidate.getParents()) {
          final MutableStemma waitPositionParent = waitPosition.getSameParent(candidateParent);

          if (waitPositionParent != null) {
            final boolean waitPositionParentBlocksCandidateParent = process(waitPositionParent, candidateParent);

            if (waitPositionParentBlocksCandidateParent) {
              result = true;
            } else {
                // The parent no longer blocks the candidate, so drop it
                waitPosition.removeSameParent(waitPositionParent);
            }
          }
        }

        return result;
      }
    }
  }
  public static class DropDuplicatesStemmaProcessor
  {

    private DropDuplicatesStemmaProcessor() {

    }
    /**
     * Returns true if this {@link Stemma} is a already acknowledged
     * downstream.
     *
     * @param waitPosition
     * @param candidate
     * @return true if this {@link Stemma} is a already acknowledged
     *         downstream.
     */
    public static boolean process(final MutableStemma waitPosition, final Stemma candidate) {

      assert waitPosition.isSameComponent(candidate): "Only same stemmas can be compared";

      // The property is read on every call, and any case of "true" switches to comparing initial
      // stemmas only.
      String flag = System.getProperty("taldadex.node.doNotComparePaths", "false");
      final Boolean doNotComparePath = (flag != null && flag.equalsIgnoreCase("TRUE")) ? true : false;

      if (doNotComparePath) {
        // Only the first parent is followed on each side, so other branches play no part in this
        // mode.
        Stemma waitPositionInitial = waitPosition;
        while (waitPositionInitial.isInitial() == false) {
          // Walk the first parent upstream to reach the initial stemma.
          waitPositionInitial = waitPositionInitial.getParents().iterator().next();
        }

        Stemma candidateInitial = candidate;
        while (candidateInitial.isInitial() == false) {
          // Walk the first parent upstream to reach the initial stemma.
          candidateInitial = candidateInitial.getParents().iterator().next();
        }

        // "@" treats the candidate as a duplicate when the wait low is at or above the candidate
        // low. "^" compares the wait high instead. Example: wait high 9 against candidate low 8
        // gives a duplicate.
        if (waitPositionInitial.getAtOrAfter().equals("@")) {
          return waitPositionInitial.getLowSourcePosition().compareTo(candidateInitial.getLowSourcePosition()) >= 0;
        } else { // AFTER
          return waitPositionInitial.getHighSourcePosition().compareTo(candidateInitial.getLowSourcePosition()) >= 0;
        }
      } else {

        if (waitPosition.isInitial()) {
          if (waitPosition.getAtOrAfter().equals("@")) {
            return waitPosition.getLowSourcePosition().compareTo(candidate.getLowSourcePosition()) >= 0;
          } else {// AFTER
            return (waitPosition.getHighSourcePosition().compareTo(candidate.getLowSourcePosition()) >= 0);
          }
        } else {
          boolean result = false;

          for (final Stemma candidateParent : candidate.getParents()) {
            MutableStemma waitPositionParent = waitPosition.getSameParent(candidateParent);

            // When no direct parent matches, the search goes deeper through the ancestors. This
            // lets a candidate match a wait stemma at a different depth.
            if (waitPositionParent == null) {
              waitPositionParent = waitPosition.findSameMutableAncestor(candidateParent);
            }
            if (waitPositionParent != null) {
              final boolean doesWaitPositionParentBlockCandidateParent = process(waitPositionParent, candidateParent);
              if (doesWaitPositionParentBlockCandidateParent) {
                result = true;
              } else {
                // when ancestore of candidate is acked we need to remove immeidiate parent only
                // e.g. c, f, and c gets acked, then we should be removing c not f.
                if (waitPositionParent.getParents().isEmpty()) {
                  waitPosition.removeSameParent(waitPositionParent);
                }
              }
            }
          }

          return result;
        }
      }
    }
  }

  /**
   * Depth-first search that returns the first match in parent order, or this stemma itself if it
   * is the same component. Every parent must resolve through getSameParent, because the result is
   * used without a null check.
   */
  private MutableStemma findSameMutableAncestor(Stemma that) {
    if (this.isSameComponent(that))
      return this;

    for (Stemma parent: this.getParents()) {
      MutableStemma mutableParent = this.getSameParent(parent);
      MutableStemma foundInThisParent = mutableParent.findSameMutableAncestor(that);
      if (foundInThisParent != null)
        return foundInThisParent;
    }
    return null;
  }

  public static class AckedStemmaProcessor
  {

    private AckedStemmaProcessor() {

    }

    public static boolean process(final MutableStemma waitPosition, final Stemma candidate) {

      assert waitPosition.isSameComponent(candidate);

      // The mergeAbove must run before the comparison. The check then tests whether the
      // candidate's low and high both equal the merged state.
      if (waitPosition.isInitial()) {
        /*
         * Assume that waitPosition is accurate ( that is is properly a
         * description of all upstream incoming), then the only way to
         * contribute to it is to have a {@link SourcePosition}
         * compare with it as the same.
         */

        waitPosition.mergeAbove(candidate);

        return waitPosition.getLowSourcePosition().compareTo(candidate.getLowSourcePosition()) == 0
            && waitPosition.getHighSourcePosition().compareTo(candidate.getHighSourcePosition()) == 0;

      } else {

        boolean result = false;

        for (final Stemma candidateParent : candidate.getParents()) {
          final MutableStemma waitPositionParent = waitPosition.getSameParent(candidateParent);

          if (waitPositionParent != null) {
            final boolean doesWaitPositionParentBlockCandidateParent = process(waitPositionParent, candidateParent);
            if (doesWaitPositionParentBlockCandidateParent) {
              result = true;
              // Once you have proven you are complete with ayour
              // position
              // you should make it minimal by removing completed parents
              if (waitPositionParent.getParents().isEmpty()) {
                waitPosition.removeSameParent(waitPositionParent);
              }
            }
          }
        }

        return result;
      }
    }
  }

  /**
   * An initial stemma is copied with its low and high positions and its atOrAfter. Any other
   * stemma goes to ManyParentMedialMutableStemma's copy constructor.
   */
  public static MutableStemma from(Stemma that)
  {
    return that.isInitial()
        ? new InitialMutableStemma(that.getComponentID(), that.getDistributionID(), that.getLowSourcePosition(),
            that.getHighSourcePosition(), that.getAtOrAfter())
            : new ManyParentMedialMutableStemma(that);
  }
}
