// Stand-in for BlurView (eightbitlab): the algorithm a BlurView blurs with.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
