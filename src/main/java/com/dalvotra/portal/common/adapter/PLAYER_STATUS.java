/*
 * Lists three player states as bare values, with no fields or methods of their own.
 */
package com.dalvotra.portal.common.adapter;

/**
 * 媒体库状态
 */
enum PLAYER_STATUS {
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_PREPARED;
}
