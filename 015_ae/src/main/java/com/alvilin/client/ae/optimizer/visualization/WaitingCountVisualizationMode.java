package com.alvilin.client.ae.optimizer.visualization;

/**
 * VisualizationMode where user tasks are colored according to how many items are waiting at user tasks.
 */
public class WaitingCountVisualizationMode extends NodeCountVisualizationMode
{
    /**
     * A null volumes object counts as zero items and zero time.
     */
    private static final NodeCountVisualizationMode.VolumeExtractor extractor = new NodeCountVisualizationMode.VolumeExtractor()
    {
        public long getCount(ActivityVolumes volumes)
        {
            // The waiting count is the number of items waiting at the activity; the volume is read
            // in the same way.
            return volumes == null ? 0 : volumes.getWaitingCount();
        }

        public long getVolume(ActivityVolumes volumes)
        {
            return volumes == null ? 0 : volumes.getWaitingVolume();
        }
    };

    /**
     * A single stateless extractor is shared by every instance of the mode.
     */
    protected NodeCountVisualizationMode.VolumeExtractor getVolumeExtractor()
    {
        return extractor;
    }

    protected String getDisplayName()
    {
        return "Waiting Count";
    }
}
