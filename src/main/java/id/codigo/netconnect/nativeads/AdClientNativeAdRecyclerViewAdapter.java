/*
 * Wraps an existing RecyclerView adapter and mixes native ads into its list, with an
 * AdClientNativeAdPlacerHelper deciding where the ads sit. Positions in the combined list are
 * adjusted positions, and positions in the wrapped adapter are original positions. Each view
 * callback asks the placer whether a position is an ad, then either handles it through the ad
 * renderer or maps it back and forwards it to the wrapped adapter. A data observer on the wrapped
 * adapter turns its change notifications into combined-list notifications, while placer callbacks
 * report ads appearing or going; destroy unregisters that observer and releases the placer.
 */
package id.codigo.netconnect.nativeads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.adclient.android.sdk.nativeads.AdClientNativeAd;
import com.adclient.android.sdk.nativeads.AdClientNativeAdLoadedListener;
import com.adclient.android.sdk.nativeads.AdClientNativeAdPlacerHelper;
import com.adclient.android.sdk.nativeads.AdClientNativeAdPositioning;
import com.adclient.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.adclient.android.sdk.type.ParamsType;

import java.util.HashMap;

public final class AdClientNativeAdRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdClientSdkTestApp";

    @NonNull
    private final RecyclerView.Adapter originalAdapter;
    @NonNull
    private final AdClientNativeAdPlacerHelper streamAdPlacer;
    @Nullable
    private AdClientNativeAdLoadedListener adLoadedListener;
    /**
     * Defaults to INSERT_AT_END; the observer reads it to decide whether ad slots shift with
     * inserted or removed content.
     */
    @NonNull
    private ContentChangeStrategy strategy = ContentChangeStrategy.INSERT_AT_END;
    @NonNull
    private final RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * Set only while attached; refreshAds needs it to find the visible rows.
     */
    @Nullable
    private RecyclerView recyclerView;

    private AdClientNativeAdRecyclerViewAdapter(@NonNull final AdClientNativeAdPlacerHelper streamAdPlacer, @NonNull final RecyclerView.Adapter originalAdapter) {
        this.originalAdapter = originalAdapter;
        // Goes through setHasStableIdsInternal because the public override unregisters
        // adapterDataObserver, which is not yet assigned at this point.
        this.setHasStableIdsInternal(this.originalAdapter.hasStableIds());
        this.streamAdPlacer = streamAdPlacer;
        this.streamAdPlacer.setAdLoadedListener(new AdClientNativeAdLoadedListener() {
            public void onAdLoaded(int position) {
                AdClientNativeAdRecyclerViewAdapter.this.handleAdLoaded(position);
            }

            public void onAdRemoved(int position) {
                AdClientNativeAdRecyclerViewAdapter.this.handleAdRemoved(position);
            }
        });
        // Seeds the placer with the current content size; the observer updates it on resets,
        // inserts and removals.
        this.streamAdPlacer.setItemCount(this.originalAdapter.getItemCount());
        this.adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                // A full reset only resizes the placer and redraws; ad slots are not shifted.
                AdClientNativeAdRecyclerViewAdapter.this.streamAdPlacer.setItemCount(AdClientNativeAdRecyclerViewAdapter.this.originalAdapter.getItemCount());
                AdClientNativeAdRecyclerViewAdapter.this.notifyDataSetChanged();
            }

            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Maps the first and last changed items so the range also covers any ads between
                // them: for positionStart 2 and itemCount 3, if original 2 maps to 2 and original
                // 4 maps to 5, adjustedCount is 5 - 2 + 1 = 4.
                int adjustedEndPosition = AdClientNativeAdRecyclerViewAdapter.this.streamAdPlacer.getAdjustedPosition(positionStart + itemCount - 1);
                int adjustedStartPosition = AdClientNativeAdRecyclerViewAdapter.this.streamAdPlacer.getAdjustedPosition(positionStart);
                int adjustedCount = adjustedEndPosition - adjustedStartPosition + 1;
                AdClientNativeAdRecyclerViewAdapter.this.notifyItemRangeChanged(adjustedStartPosition, adjustedCount);
            }

            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Computed before the placer learns the new count, so it reflects the layout from
                // before the insert.
                int adjustedStartPosition = AdClientNativeAdRecyclerViewAdapter.this.streamAdPlacer.getAdjustedPosition(positionStart);
                int newOriginalCount = AdClientNativeAdRecyclerViewAdapter.this.originalAdapter.getItemCount();
                AdClientNativeAdRecyclerViewAdapter.this.streamAdPlacer.setItemCount(newOriginalCount);
                boolean addingToEnd = false;
                // Appending 3 rows to 10 gives 10 + 3 >= 13, so this counts as adding to the end.
                if (positionStart + itemCount >= newOriginalCount) {
                    addingToEnd = true;
                }

                // Shifts ads with the content unless the strategy is KEEP_ADS_FIXED, or is
                // INSERT_AT_END with rows added at the end; those cases leave ad slots in place
                // and redraw the whole list.
                if (ContentChangeStrategy.KEEP_ADS_FIXED != AdClientNativeAdRecyclerViewAdapter.this.strategy && (ContentChangeStrategy.INSERT_AT_END != AdClientNativeAdRecyclerViewAdapter.this.strategy || !addingToEnd)) {
                    for (int i = 0; i < itemCount; ++i) {
                        AdClientNativeAdRecyclerViewAdapter.this.streamAdPlacer.insertItem(positionStart);
                    }

                    AdClientNativeAdRecyclerViewAdapter.this.notifyItemRangeInserted(adjustedStartPosition, itemCount);
                } else {
                    AdClientNativeAdRecyclerViewAdapter.this.notifyDataSetChanged();
                }

            }

            public void onItemRangeRemoved(int positionStart, int itemsRemoved) {
                int adjustedStartPosition = AdClientNativeAdRecyclerViewAdapter.this.streamAdPlacer.getAdjustedPosition(positionStart);
                int newOriginalCount = AdClientNativeAdRecyclerViewAdapter.this.originalAdapter.getItemCount();
                AdClientNativeAdRecyclerViewAdapter.this.streamAdPlacer.setItemCount(newOriginalCount);
                boolean removingFromEnd = false;
                if (positionStart + itemsRemoved >= newOriginalCount) {
                    removingFromEnd = true;
                }

                if (ContentChangeStrategy.KEEP_ADS_FIXED != AdClientNativeAdRecyclerViewAdapter.this.strategy && (ContentChangeStrategy.INSERT_AT_END != AdClientNativeAdRecyclerViewAdapter.this.strategy || !removingFromEnd)) {
                    // Adjusted size before the removal, worked out from the old content size,
                    // newOriginalCount + itemsRemoved.
                    int oldAdjustedCount = AdClientNativeAdRecyclerViewAdapter.this.streamAdPlacer.getAdjustedCount(newOriginalCount + itemsRemoved);
                    for (int i = 0; i < itemsRemoved; ++i) {
                        AdClientNativeAdRecyclerViewAdapter.this.streamAdPlacer.removeItem(positionStart);
                    }

                    // The drop in combined size counts removed rows plus the ads removed with
                    // them; e.g. removing 2 rows while the size falls from 12 to 9 gives 3, and
                    // the start moves back by the one extra ad.
                    int itemsRemovedIncludingAds = oldAdjustedCount - AdClientNativeAdRecyclerViewAdapter.this.streamAdPlacer.getAdjustedCount(newOriginalCount);
                    adjustedStartPosition -= itemsRemovedIncludingAds - itemsRemoved;
                    AdClientNativeAdRecyclerViewAdapter.this.notifyItemRangeRemoved(adjustedStartPosition, itemsRemovedIncludingAds);
                } else {
                    AdClientNativeAdRecyclerViewAdapter.this.notifyDataSetChanged();
                }

            }

            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are not mapped; a full redraw avoids tracking ad positions across the
                // move.
                AdClientNativeAdRecyclerViewAdapter.this.notifyDataSetChanged();
            }
        };
        // Registered last, once the placer and the observer are ready.
        this.originalAdapter.registerAdapterDataObserver(this.adapterDataObserver);
    }

    public AdClientNativeAdRecyclerViewAdapter(@NonNull Activity activity, @NonNull RecyclerView.Adapter originalAdapter, @NonNull AdClientNativeAdPositioning.ClientPositioning adPositioning) {
        this(new AdClientNativeAdPlacerHelper(activity, adPositioning), originalAdapter);
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void setAdLoadedListener(@Nullable AdClientNativeAdLoadedListener adLoadedListener) {
        this.adLoadedListener = adLoadedListener;
    }

    public void loadAds(HashMap<ParamsType, Object> configuration, AdClientNativeAdRenderer renderer) {
        this.streamAdPlacer.loadAds(configuration, renderer);
    }

    /**
     * Returns the pixel edge of the child on the side where layout starts: top or left normally,
     * bottom or right when stacking from the end. It returns 0 with no child or no scroll
     * direction; refreshAds passes the result back to scrollToPositionWithOffset.
     */
    public static int computeScrollOffset(@NonNull LinearLayoutManager linearLayoutManager, @Nullable RecyclerView.ViewHolder scrolledChild) {
        if (scrolledChild == null) {
            return 0;
        } else {
            View itemView = scrolledChild.itemView;
            int offset;
            if (linearLayoutManager.canScrollVertically()) {
                if (linearLayoutManager.getStackFromEnd()) {
                    offset = itemView.getBottom();
                } else {
                    offset = itemView.getTop();
                }
            } else if (linearLayoutManager.canScrollHorizontally()) {
                if (linearLayoutManager.getStackFromEnd()) {
                    offset = itemView.getRight();
                } else {
                    offset = itemView.getLeft();
                }
            } else {
                offset = 0;
            }

            return offset;
        }
    }

    public void refreshAds(HashMap<ParamsType, Object> configuration, AdClientNativeAdRenderer renderer) {
        if (this.recyclerView == null) {
            Log.w(TAG, "This adapter is not attached to a RecyclerView and cannot be refreshed.");
        } else {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager == null) {
                Log.w(TAG, "Can't refresh ads when there is no layout manager on a RecyclerView.");
            } else {
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    RecyclerView.ViewHolder scrolledChild = this.recyclerView.findViewHolderForLayoutPosition(firstPosition);
                    int scrollOffset = computeScrollOffset(linearLayoutManager, scrolledChild);
                    // Keeps one row before the first visible one, then widens the range over any
                    // ads next to it, so ads on or near the screen survive the clearing below.
                    int startOfRange = Math.max(0, firstPosition - 1);
                    while (this.streamAdPlacer.isAd(startOfRange) && startOfRange > 0) {
                        --startOfRange;
                    }

                    int itemCount = this.getItemCount();
                    int endOfRange = linearLayoutManager.findLastVisibleItemPosition();

                    while (this.streamAdPlacer.isAd(endOfRange) && endOfRange < itemCount - 1) {
                        ++endOfRange;
                    }

                    int originalStartOfRange = this.streamAdPlacer.getOriginalPosition(startOfRange);
                    int originalEndOfRange = this.streamAdPlacer.getOriginalPosition(endOfRange);
                    int endCount = this.originalAdapter.getItemCount();
                    // Ads past the kept range go first; removing them does not change positions
                    // above the range, so only the second removal count affects the scroll
                    // correction.
                    this.streamAdPlacer.removeAdsInRange(originalEndOfRange, endCount);
                    int numAdsRemoved = this.streamAdPlacer.removeAdsInRange(0, originalStartOfRange);
                    if (numAdsRemoved > 0) {
                        // E.g. with first visible row 10 and 2 ads removed above it, the list
                        // scrolls to row 8 at the same pixel offset, so the visible content stays
                        // put.
                        linearLayoutManager.scrollToPositionWithOffset(firstPosition - numAdsRemoved, scrollOffset);
                    }

                    // Asks the placer for new ads after the clearing.
                    this.loadAds(configuration, renderer);
                } else {
                    Log.w(TAG, "This LayoutManager can't be refreshed.");
                }

            }
        }
    }

    public void clearAds() {
        this.streamAdPlacer.clearAds();
    }

    public boolean isAd(int position) {
        return this.streamAdPlacer.isAd(position);
    }

    public int getAdjustedPosition(int originalPosition) {
        return this.streamAdPlacer.getAdjustedPosition(originalPosition);
    }

    public int getOriginalPosition(int position) {
        return this.streamAdPlacer.getOriginalPosition(position);
    }

    public void setContentChangeStrategy(@NonNull ContentChangeStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * Combined size of the content plus the placed ads.
     */
    public int getItemCount() {
        return this.streamAdPlacer.getAdjustedCount(this.originalAdapter.getItemCount());
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -666 is the single view type that getItemViewType gives every ad row.
        if (viewType == -666) {
            AdClientNativeAdRenderer renderer = streamAdPlacer.getRenderer();
            if (renderer == null) {
                // With no renderer yet, no ad view can be built, so null is returned.
                return null;
            } else {
                View view = renderer.createAdView(parent.getContext(), parent);
                return new AdClientNativeAdRecyclerViewHolder(view);
            }
        } else {
            return this.originalAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad data at this position marks an ad row; otherwise the row is content, bound at its
        // original position.
        AdClientNativeAd ad = (AdClientNativeAd) this.streamAdPlacer.getAdData(position);
        if (ad != null) {
            this.streamAdPlacer.bindAdView(ad, holder.itemView);
        } else {
            this.originalAdapter.onBindViewHolder(holder, this.streamAdPlacer.getOriginalPosition(position));
            // Hands the bound content view to the placer along with its adjusted position.
            this.streamAdPlacer.addView(holder.itemView, position);
        }

    }

    public int getItemViewType(int position) {
        int adViewType = this.streamAdPlacer.getAdViewType(position);
        return adViewType != 0 ? -666 : this.originalAdapter.getItemViewType(this.streamAdPlacer.getOriginalPosition(position));
    }

    /**
     * RecyclerView.Adapter refuses to change stable ids while observers are registered, so the
     * observer is removed around the wrapped adapter's change and added back after it.
     */
    public void setHasStableIds(boolean hasStableIds) {
        this.setHasStableIdsInternal(hasStableIds);
        this.originalAdapter.unregisterAdapterDataObserver(this.adapterDataObserver);
        this.originalAdapter.setHasStableIds(hasStableIds);
        this.originalAdapter.registerAdapterDataObserver(this.adapterDataObserver);
    }

    public void resume() {
        this.streamAdPlacer.resume();
    }

    public void pause() {
        this.streamAdPlacer.pause();
    }

    /**
     * After this call the wrapped adapter no longer notifies this one.
     */
    public void destroy() {
        this.originalAdapter.unregisterAdapterDataObserver(this.adapterDataObserver);
        this.streamAdPlacer.destroy();
    }

    public long getItemId(int position) {
        // Returns -1, RecyclerView's NO_ID, when the wrapped adapter has no stable ids.
        if (!this.originalAdapter.hasStableIds()) {
            return -1L;
        } else {
            Object adData = this.streamAdPlacer.getAdData(position);
            // An ad's id is its object's identity hash negated, so the same ad object keeps one
            // id.
            return adData != null ? -System.identityHashCode(adData) : this.originalAdapter.getItemId(this.streamAdPlacer.getOriginalPosition(position));
        }
    }

    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Ad holders get the default behavior; content holders go to the wrapped adapter, which
        // created them. The three callbacks below split the same way.
        return holder instanceof AdClientNativeAdRecyclerViewHolder ? super.onFailedToRecycleView(holder) : this.originalAdapter.onFailedToRecycleView(holder);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdClientNativeAdRecyclerViewHolder) {
            super.onViewAttachedToWindow(holder);
        } else {
            this.originalAdapter.onViewAttachedToWindow(holder);
        }

    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdClientNativeAdRecyclerViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else {
            this.originalAdapter.onViewDetachedFromWindow(holder);
        }

    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdClientNativeAdRecyclerViewHolder) {
            super.onViewRecycled(holder);
        } else {
            this.originalAdapter.onViewRecycled(holder);
        }

    }

    /**
     * Tells the listener first, then announces the inserted row at the adjusted position the
     * placer reports.
     */
    void handleAdLoaded(int position) {
        if (adLoadedListener != null) {
            this.adLoadedListener.onAdLoaded(position);
        }

        this.notifyItemInserted(position);
    }

    void handleAdRemoved(int position) {
        if (adLoadedListener != null) {
            this.adLoadedListener.onAdRemoved(position);
        }

        this.notifyItemRemoved(position);
    }

    private void setHasStableIdsInternal(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Read in onItemRangeInserted and onItemRangeRemoved: MOVE_ALL_ADS_WITH_CONTENT always shifts
     * ads with the content, KEEP_ADS_FIXED never does and redraws, and INSERT_AT_END shifts except
     * for changes at the end.
     */
    public static enum ContentChangeStrategy {
        INSERT_AT_END,
        MOVE_ALL_ADS_WITH_CONTENT,
        KEEP_ADS_FIXED;

        private ContentChangeStrategy() {
        }
    }
}
