/*
 * Gives scene screens one entry point for scene data: every call is handed to an
 * ISceneListRepository taken from the registered AbsSceneDataService. The list fetches wrap the
 * caller's listener in an adapter that sends success to a method specific to the list kind (plain,
 * recommended, collected) and passes errors on unchanged, skipping both when the listener is null.
 * The local getters return the repository's lists synchronously. A TuyaMallService, when one is
 * found, answers isSupportMall and is released in onDestroy; both services are looked up once,
 * when the singleton is first built.
 */
package com.tuya.smart.domain.manager;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.data.api.AbsSceneDataService;
import com.tuya.smart.data.api.api.ISceneListRepository;
import com.tuya.smart.domain.api.api.ISceneListUseCase;
import com.tuya.smart.domain.api.callback.ITuyaSceneListDataCallback;
import com.tuya.smart.domain.api.callback.ITuyaSceneResultCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.tuyamall.api.TuyaMallService;

import java.util.List;

public class SceneListUseCase implements ISceneListUseCase {
    /**
     * Created lazily; read on both sides of the lock in getInstance.
     */
    private static SceneListUseCase sSceneListManager;
    private ISceneListRepository mRepository;
    private TuyaMallService mTuyaMallService;

    /**
     * The outer null test skips the class lock once the instance exists; the inner test stops two
     * threads that both saw null from each building an instance.
     */
    public static SceneListUseCase getInstance() {
        if (sSceneListManager == null) {
            synchronized (SceneListUseCase.class) {
                if (sSceneListManager == null) {
                    sSceneListManager = new SceneListUseCase();
                }
            }
        }
        return sSceneListManager;
    }

    private SceneListUseCase() {
        // An AbsSceneDataService must already be registered before the first getInstance call,
        // because the next line takes its repository without checking for null.
        AbsSceneDataService dataService = MicroContext.getServiceManager().findServiceByInterface(AbsSceneDataService.class.getName());
        mRepository = dataService.getSceneListRepository();
        // May be null when no mall service is registered; isSupportMall and onDestroy both test
        // for that.
        mTuyaMallService = MicroServiceManager.getInstance().findServiceByInterface(TuyaMallService.class.getName());
    }

    @Override
    public void getSceneListData(final long homeId, final ITuyaSceneListDataCallback listener) {
        mRepository.getSceneListData(homeId, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> data, List<SmartSceneBean> pcGuideBeans) {
                if (listener != null) {
                    listener.onSceneListSuccess(data, pcGuideBeans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void getRecommendSceneListData(final long homeId, final ITuyaSceneListDataCallback listener) {
        // Same adapter shape as getSceneListData, but success goes to onSceneRecommendSuccess, so
        // one listener can tell the two list kinds apart.
        mRepository.getRecommendSceneList(homeId, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(final List<SmartSceneBean> sceneBeans, final List<SmartSceneBean> pcSceneBeans) {
                if (listener != null) {
                    listener.onSceneRecommendSuccess(sceneBeans, pcSceneBeans);
                }
            }

            @Override
            public void onError(final String errorCode, final String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void getHomeRecommendSceneListData(final long homeId, final ITuyaSceneResultCallback<List<SmartSceneBean>> callback) {
        // No adapter here: the callback reaches the repository unchanged, so any null handling is
        // the repository's.
        mRepository.getHomeRecommendListData(homeId, callback);
    }

    @Override
    public void removeRecommendScene(final long id, final String sceneId, ITuyaResultCallback<Boolean> callback) {
        mRepository.removeRecommendScene(id, sceneId, callback);
    }

    @Override
    public void getCollectSceneListData(long homeId, final ITuyaSceneListDataCallback listener) {
        // Collections arrive as a single list, so a one-argument ITuyaResultCallback is used and
        // its result is reported through onSceneCollectionSuccess.
        mRepository.getCollectSceneList(homeId, new ITuyaResultCallback<List<SmartSceneBean>>() {
            @Override
            public void onSuccess(final List<SmartSceneBean> data) {
                if (listener != null) {
                    listener.onSceneCollectionSuccess(data);
                }
            }

            @Override
            public void onError(final String errorCode, final String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void getMoreRecommendSceneListData(final long homeId, final ITuyaSceneResultCallback<Object> resultCallback) {
        // Re-wraps the repository's ITuyaResultCallback as the caller's ITuyaSceneResultCallback
        // and passes the Object result on untouched; with a null resultCallback, the result is
        // dropped.
        mRepository.getMoreRecommendData(homeId, new ITuyaResultCallback<Object>() {
            @Override
            public void onSuccess(final Object o) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(o);
                }
            }

            @Override
            public void onError(final String errorCode, final String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void getSceneAppearances() {
        // Returns nothing and takes no callback, so callers cannot see the outcome through this
        // method.
        mRepository.getSceneAppearance();
    }

    @Override
    public boolean isSupportMall() {
        // False when no mall service was found; otherwise the mall service decides.
        return null != mTuyaMallService && mTuyaMallService.isSupportMall();
    }

    @Override
    public List<SmartSceneBean> getLocalManualSceneBeans() {
        // This getter and the five below return whatever list the repository gives back,
        // synchronously and without wrapping.
        return mRepository.getLocalManualSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalSmartSceneBeans() {
        return mRepository.getLocalSmartSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalRecommendManualSceneBeans() {
        return mRepository.getLocalRecommendManualSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalRecommendSmartSceneBeans() {
        return mRepository.getLocalRecommendSmartSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalCollectionSmartSceneBeans() {
        return mRepository.getLocalCollectionSmartSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalCollectionManualSceneBeans() {
        return mRepository.getLocalCollectionManualSceneBeans();
    }

    @Override
    public void updateCache(List<SceneBean> sceneBeanList) {
        // The list goes to the repository's upDateCache as given.
        mRepository.upDateCache(sceneBeanList);
    }

    @Override
    public void loadSceneLimitCount(long homeId) {
        // Only starts the load for homeId; no count is returned from here.
        mRepository.loadSceneLimitCount(homeId);
    }

    @Override
    public void onDestroy() {
        // Only the mall service is released; the repository and the singleton stay, so a later
        // getInstance returns this same object with its mall service already destroyed.
        if (mTuyaMallService != null) {
            mTuyaMallService.onDestroy();
        }
    }
}
