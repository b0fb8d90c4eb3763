package com.gp.android.watchface.project;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;

/**
 * Wearデータ受信
 * 
 * Takes the data items that the other side puts: the face chosen on the phone, on the watch, and
 * the watch's model, on the phone.
 */
public class DataLayerListenerService extends WearableListenerService {

	private static final String TAG = "DataLayerListenerService";

	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		for (DataEvent event : dataEvents) {
			if (event.getType() != DataEvent.TYPE_CHANGED) {
				continue;
			}
			DataItem item = event.getDataItem();
			DataMap map = DataMapItem.fromDataItem(item).getDataMap();
			String path = item.getUri().getPath();
			Log.d(TAG, "onDataChanged : path " + path);

			if ("/moonwatchface_mobile".equals(path)) {
				int type = map.getInt("type");
				int style = map.getInt("style");
				DatabaseAccess.updateSettings(this, type, style);
				// The running face reads its type and style from the manager on each frame.
				WatchFaceManager watchFaceManager = WatchFaceManager.getInstance();
				if (watchFaceManager != null) {
					watchFaceManager.setSettings(new TableSettigs(type, style));
				}
			} else if ("/moonwatchface_wear".equals(path)) {
				DatabaseAccess.setDeviceInfo(this, map.getString("model"), map.getString("version"));
			}
		}
	}
}
