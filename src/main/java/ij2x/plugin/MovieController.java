package ij2x.plugin;

/**
 * The transport of a movie bar: first and last slice, one slice back or forward, start and stop
 * of the animation and its options.
 */
public interface MovieController {

	public void toBegin();

	public void toEnd();

	public void previous();

	public void next();

	public void start();

	public void stop();

	public void option();
}
