/* Stand-in for the game's native library libgame.so (Cocos2d-x engine and game code). */
int libgame_stub = 0;
