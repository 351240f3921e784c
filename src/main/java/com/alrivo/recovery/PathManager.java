package com.alrivo.recovery;

import com.alrivo.uuid.UUID;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mutable collection of Paths, at most one for each list of items. Merging a Path whose items
 * are already held widens the held one instead of adding a second.
 */
public class PathManager {
	private final Map<Path.ItemList, Path> paths = new LinkedHashMap<Path.ItemList, Path>();

	public PathManager() {
	}

	public PathManager(List<Path> paths) {
		mergeWiderPosition(paths);
	}

	/**
	 * Adds the path, or widens the held path with the same items: the lower low and the higher high
	 * are kept. On equal positions "@" wins for the low and "^" for the high, and as in
	 * InitialMutableStemma.mergeWider the one marker follows whichever bound was taken last.
	 */
	public void mergeWiderPath(Path path) {
		Path held = paths.get(path.getItemList());
		if (held == null) {
			paths.put(path.getItemList(), path);
			return;
		}
		SourcePosition low = held.getLowSourcePosition();
		SourcePosition high = held.getHighSourcePosition();
		String atOrAfter = held.getAtOrAfter();
		boolean heldIsAfter = Stemma.AFTER.equals(atOrAfter);
		boolean pathIsAfter = Stemma.AFTER.equals(path.getAtOrAfter());
		int lowHeldToPath = low.compareTo(path.getLowSourcePosition());
		if (lowHeldToPath > 0 || (lowHeldToPath == 0 && heldIsAfter && !pathIsAfter)) {
			low = path.getLowSourcePosition();
			atOrAfter = path.getAtOrAfter();
		}
		int highHeldToPath = high.compareTo(path.getHighSourcePosition());
		if (highHeldToPath < 0 || (highHeldToPath == 0 && !Stemma.AFTER.equals(atOrAfter) && pathIsAfter)) {
			high = path.getHighSourcePosition();
			atOrAfter = path.getAtOrAfter();
		}
		paths.put(path.getItemList(), new Path(path.getItemList(), low, high, atOrAfter));
	}

	public void mergeWiderPosition(Collection<Path> position) {
		for (Path path : position) {
			mergeWiderPath(path);
		}
	}

	public Collection<Path> values() {
		return Collections.unmodifiableCollection(paths.values());
	}

	public Position toPosition() {
		return new Position(paths.values());
	}

	/**
	 * For the paths whose source (item 0) is the component: per distribution id of the source, the
	 * lowest low position and its at-or-after flag. Of equal positions an "@" one is kept before a
	 * "^" one. Null when no path starts at the component.
	 */
	public PartitionedSourcePosition getPartitionedSourcePositionForComponent(UUID componentID) {
		Map<String, SourcePosition> sourcePositionMap = new HashMap<String, SourcePosition>();
		Map<String, Boolean> atOrAfterMap = new HashMap<String, Boolean>();
		for (Path path : paths.values()) {
			Path.Item source = path.getPathComponent(0);
			if (!source.getComponentUUID().equals(componentID)) {
				continue;
			}
			String partID = source.getDistributionID();
			boolean isAfter = Stemma.AFTER.equals(path.getAtOrAfter());
			if (!sourcePositionMap.containsKey(partID)
					|| SourcePositionUtil.firstPrecedesSecond(path.getLowSourcePosition(), isAfter, sourcePositionMap.get(partID), atOrAfterMap.get(partID))) {
				sourcePositionMap.put(partID, path.getLowSourcePosition());
				atOrAfterMap.put(partID, isAfter);
			}
		}
		if (sourcePositionMap.isEmpty()) {
			return null;
		}
		return new PartitionedSourcePosition(sourcePositionMap, atOrAfterMap);
	}

	/**
	 * The path starting at the component with the lowest low position (of equal ones, an "@" one
	 * before a "^" one), or null when no path starts there.
	 */
	public Path getLowSourcePositionForComponent(UUID componentID) {
		Path result = null;
		for (Path path : paths.values()) {
			if (!path.getPathComponent(0).getComponentUUID().equals(componentID)) {
				continue;
			}
			if (result == null || SourcePositionUtil.firstPrecedesSecond(path.getLowSourcePosition(), Stemma.AFTER.equals(path.getAtOrAfter()),
					result.getLowSourcePosition(), Stemma.AFTER.equals(result.getAtOrAfter()))) {
				result = path;
			}
		}
		return result;
	}
}
