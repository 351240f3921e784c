package com.alrivo.recovery;

import com.alrivo.uuid.UUID;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * A Path is the lineage of one initial Stemma: the ordered list of the components (and their
 * distributions) the data passed through, item 0 being the source component, together with that
 * source's low and high SourcePositions and its at-or-after marker ("@" or "^").
 * <p>
 * Paths are immutable and compare by value, so equal paths collapse in sets. Two positions count
 * as equal when they are of the same class and compare as 0.
 */
public class Path implements Serializable {
	private static final long serialVersionUID = -4630184375716387530L;

	private final ItemList itemList;
	private final SourcePosition lowSourcePosition;
	private final SourcePosition highSourcePosition;
	private final String atOrAfter;

	/**
	 * A path of one item: the source component itself.
	 */
	public Path(UUID componentID, String distributionID, SourcePosition lowSourcePosition, SourcePosition highSourcePosition,
			String atOrAfter) {
		this(ItemList.get(new Item[] { Item.get(componentID, distributionID) }), lowSourcePosition, highSourcePosition, atOrAfter);
	}

	public Path(ItemList itemList, SourcePosition lowSourcePosition, SourcePosition highSourcePosition, String atOrAfter) {
		this.itemList = itemList;
		this.lowSourcePosition = lowSourcePosition;
		this.highSourcePosition = highSourcePosition;
		this.atOrAfter = atOrAfter;
	}

	/**
	 * Returns a new Path with the same positions and one more item at its end; this Path is
	 * unchanged.
	 */
	public Path copyAugmentedWith(Item item) {
		return new Path(itemList.append(item), lowSourcePosition, highSourcePosition, atOrAfter);
	}

	public ItemList getItemList() {
		return itemList;
	}

	/** Item i of this path; item 0 is the source component. */
	public Item getPathComponent(int i) {
		return itemList.get(i);
	}

	public int size() {
		return itemList.size();
	}

	public SourcePosition getLowSourcePosition() {
		return lowSourcePosition;
	}

	public SourcePosition getHighSourcePosition() {
		return highSourcePosition;
	}

	public String getAtOrAfter() {
		return atOrAfter;
	}

	private static boolean samePosition(SourcePosition a, SourcePosition b) {
		if (a == b) {
			return true;
		}
		return a != null && b != null && a.getClass() == b.getClass() && a.compareTo(b) == 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Path that = (Path) o;
		return itemList.equals(that.itemList) && Objects.equals(atOrAfter, that.atOrAfter)
				&& samePosition(lowSourcePosition, that.lowSourcePosition)
				&& samePosition(highSourcePosition, that.highSourcePosition);
	}

	/**
	 * Positions seldom define hashCode, so only the items and the marker are hashed.
	 */
	@Override
	public int hashCode() {
		return 31 * itemList.hashCode() + Objects.hashCode(atOrAfter);
	}

	/**
	 * Example: "c1/*,c2/d1@[low | high]" for a path from source c1 (no distribution) to c2 on
	 * distribution d1.
	 */
	@Override
	public String toString() {
		return itemList + atOrAfter + "[" + lowSourcePosition + " | " + highSourcePosition + "]";
	}

	/**
	 * One step of a Path: a component and the distribution it handled.
	 */
	public static class Item implements Serializable {
		private static final long serialVersionUID = 2803329962420658318L;

		private UUID componentUUID;
		private String distributionID;

		private Item() {
			/* Needed for Kryo deserialization */
		}

		private Item(UUID componentUUID, String distributionID) {
			this.componentUUID = componentUUID;
			this.distributionID = distributionID;
		}

		public static Item get(UUID componentUUID, String distributionID) {
			return new Item(componentUUID, distributionID);
		}

		public UUID getComponentUUID() {
			return componentUUID;
		}

		public String getDistributionID() {
			return distributionID;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			Item that = (Item) o;
			return Objects.equals(componentUUID, that.componentUUID) && Objects.equals(distributionID, that.distributionID);
		}

		@Override
		public int hashCode() {
			return Objects.hash(componentUUID, distributionID);
		}

		/** Null and empty distribution IDs print as "*", as in Stemma. */
		@Override
		public String toString() {
			return componentUUID + "/" + ((distributionID != null && !distributionID.isEmpty()) ? distributionID : "*");
		}
	}

	/**
	 * The ordered items of a Path.
	 */
	public static class ItemList implements Serializable {
		private static final long serialVersionUID = -1519713834521005744L;

		private final Item[] items;

		private ItemList(Item[] items) {
			this.items = items;
		}

		/** The array is copied, so later changes to it do not reach the list. */
		public static ItemList get(Item[] items) {
			return new ItemList(items.clone());
		}

		public Item get(int i) {
			return items[i];
		}

		public int size() {
			return items.length;
		}

		ItemList append(Item item) {
			Item[] result = Arrays.copyOf(items, items.length + 1);
			result[items.length] = item;
			return new ItemList(result);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			return Arrays.equals(items, ((ItemList) o).items);
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(items);
		}

		@Override
		public String toString() {
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < items.length; i++) {
				if (i > 0) {
					result.append(",");
				}
				result.append(items[i]);
			}
			return result.toString();
		}
	}
}
