package com.belvinor.eventbus

/**
 * Posted after a favourite channel was added or removed, so favourite lists reload.
 */
class FavRefreshInfo
