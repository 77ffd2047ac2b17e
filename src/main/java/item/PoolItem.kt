package item

/** An object that ObjectPool hands out and takes back. */
interface PoolItem
