// Stand-in for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer, not served): a renderer's
// parsed animation, which holds no frames here.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
