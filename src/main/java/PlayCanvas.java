/** A drop that left the view; EnemyGroup emits one there. */
public final class PlayCanvas {
}
