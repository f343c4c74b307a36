// Stand-in for Matisse (com.zhihu.matisse.engine.ImageEngine): the picker's thumbnail loader. The
// stand-in picker is the system's, which draws its own thumbnails, so nothing is asked of it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
