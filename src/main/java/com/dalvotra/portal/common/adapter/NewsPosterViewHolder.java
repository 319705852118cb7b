package com.dalvotra.portal.common.adapter;

import com.dalvotra.portal.common.views.CommonChannelsGridView;

/**
 * Wraps a single channels grid view as the only view of a poster row.
 */
class NewsPosterViewHolder {
    CommonChannelsGridView mMainChannelsNewsGridView;
}
