/*
 * Callback receiving one MainDataCombined result, or null on failure.
 */
package app.main.callback;

import com.alvalix.ppob.main.model.MainDataCombined;

public interface MainDataCallback {

    void onMainDataLoaded(MainDataCombined mainData);

}
