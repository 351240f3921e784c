/*
 * Holds one snapshot of a node's recovery state: a timestamp, node and app UUIDs, a UUID-to-string
 * map, a collection of component checkpoints and an optional summary text. The constructor copies
 * the given map and collection into containers the object owns, so later changes to the caller's
 * arguments do not reach it. The getters then hand back these stored values.
 */
package com.alrivo.recovery;

import com.alrivo.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NodeCheckpoint implements Serializable
{
    
    private final long timestamp;
    private final UUID nodeUuid;
    private final UUID appUuid;
    /**
     * Filled only in the constructor, by copying entries; a null argument leaves it empty.
     */
    private final Map<UUID, String> augmentationComponents = new HashMap<UUID,String>();
    /**
     * Filled only in the constructor, by copying elements; a null argument leaves it empty.
     */
    private final Collection<ComponentCheckpoint> componentCheckpoints = new ArrayList<ComponentCheckpoint>();
    private String targetPositionSummaryText = null;
    
    /**
     * Gives a no-argument form with timestamp zero, null UUIDs, an empty map and an empty
     * collection.
     */
    @SuppressWarnings("unused")
    private NodeCheckpoint()
    {
        this.timestamp = 0;
        this.nodeUuid = null;
        this.appUuid = null;
    }
    
    public NodeCheckpoint(
                           long timestamp,
                           UUID nodeUuid,
                           UUID appUuid,
                           Map<UUID,String> augmentationComponents,
                           Collection<ComponentCheckpoint> componentCheckpoints,
                           String targetPositionSummaryText
                          )
    {
        this.timestamp = timestamp;
        this.nodeUuid = nodeUuid;
        this.appUuid = appUuid;
        if( augmentationComponents != null ) this.augmentationComponents.putAll(augmentationComponents);
        if( componentCheckpoints != null ) this.componentCheckpoints.addAll(componentCheckpoints);
        this.targetPositionSummaryText = targetPositionSummaryText;
    }
    
    public long getTimestamp()
    {
        return this.timestamp;
    }
    
    public UUID getNodeUuid()
    {
        return this.nodeUuid;
    }
    
    public UUID getAppUuid()
    {
        return this.appUuid;
    }
    
    public Map<UUID, String> getAugmentationPlan()
    {
        // Returns the held map itself, not a view or copy, unlike getComponentCheckpoints below.
        return this.augmentationComponents;
    }
    
    public Collection<ComponentCheckpoint> getComponentCheckpoints()
    {
        return java.util.Collections.unmodifiableCollection(this.componentCheckpoints);
    }
    
    public boolean isEmpty()
    {
        // True when no component checkpoints are held, even if the augmentation map has entries.
        return this.componentCheckpoints.isEmpty();
    }
    
    public String getTargetPositionSummaryText()
    {
        return this.targetPositionSummaryText;
    }
    
}
