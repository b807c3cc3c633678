/*
 * Builds a toolbar of image transform buttons for ImageJ and turns button events into ImageJ
 * plugin calls. run fetches the ImageJ instance and calls controlButton, which loads icon images
 * named in the TransformBar resource bundle and creates ten buttons in a left-aligned panel.
 * actionPerformed compares the event source with the button fields and starts the matching plugin,
 * while mouseMoved shows a status text for the button under the pointer. The button fields are the
 * state these methods share, so controlButton must run before any event can match one of them.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImageJ;
import ij.ImageStack;
import ij.plugin.PlugIn;

import ij2x.util.AWTImages;
import ij2x.util.BorderlessButton;
import ij2x.util.ImageIcons;
import ij2x.util.ResourceString;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * ツールバーメイン
 */

public class TransformPanel extends JPanel implements PlugIn, MouseListener, MouseMotionListener, ActionListener {

	private BevelBorder bb;
	/**
	 * Raised bevel drawn in light gray for both highlight and shadow, used as the border of the
	 * button panel.
	 */
	private Border lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.lightGray);
	/**
	 * Time in milliseconds of the last press, release or mouse move over a button; each of those
	 * handlers compares the current time with it and then overwrites it.
	 */
	private long mouseDownTime;

	public boolean startStop = true; // asending, descending state
	public boolean flipflop = false; // alternating state

	/**
	 * Interval in milliseconds compared against the time since mouseDownTime was last written.
	 */
	public final static int DOUBLE_CLICK_THRESHOLD = 50;

	/**
	 * Set true by mousePressed and false by mouseReleased.
	 */
	private boolean pressed; // pressed button
	public JPanel buttons;
	protected ImageJ ij;

	private JButton action;
	private ImageStack stack;

	// create controlPanel, and add buttons
	public JPanel controlPanel = new JPanel();

	// control buttons
	/**
	 * 再構築
	 */
	public JButton draggedButton; // dragged button
	/**
	 * デコレート
	 */
	public JButton closeButton;
	/**
	 * アンデコレート
	 */
	public JButton undecoratedButton;
	/**
	 * 先頭
	 */
	public JButton tobeginButton; // start button
	/**
	 * 戻る
	 */
	public JButton revButton; // reverse button
	/**
	 * 止める
	 */
	public JButton stopButton; // stop button
	/**
	 * 進む
	 */
	public JButton fwdButton; // forward button
	/**
	 * 終点
	 */
	public JButton toendButton; // end button
	/**
	 * 反時計回り
	 */
	public JButton rotLeftButton;
	/**
	 * 時計回り
	 */
	public JButton rotRightButton;

	public JButton flipHorizontalButton;
	public JButton flipVerticalButton;
	/**
	 * 回転
	 */
	public JButton rotButton;
	/**
	 * 回転
	 */
	public JButton rotRoiButton;
	/**
	 * スケール
	 */
	public JButton scaleButton;
	/**
	 * 変換
	 */
	public JButton transButton;
	/**
	 * 全選択
	 */
	public JButton selectButton;
	/**
	 * 非選択
	 */
	public JButton nonselectButton;

	//make resources
	private static java.util.ResourceBundle resources = null;
	static {
		// load resources bundle
		try {
			// The bundle supplies the transbar key with the icon names and, for each name, a key
			// holding that icon's image names.
			resources = java.util.ResourceBundle.getBundle("ij2x.plugin.resources.TransformBar", Locale.getDefault());
		} catch (java.util.MissingResourceException mre) {
			System.err.println("resources/TransformBar.properties not found");
			// A missing bundle fails the loading of this class, and so this plugin alone.
			throw mre;
		}
	}

	//iconIndex
	private int index = 0;

	// コンストラクタ
	public TransformPanel() {
		// Both the constructor and run fetch the running ImageJ instance, so ij is set whichever
		// entry point is used.
		ij = IJ.getInstance();
	}

	public void run(String arg) {

		ij = IJ.getInstance();

		// Replaces the empty panel created by the field initializer with the populated button
		// panel.
		controlPanel = controlButton();
	}

	/**
	 * 画像回転用のボタン群を返す
	 *
	 * @return 画像回転用のボタン群
	 */
	public JPanel controlButton() {
		// buttons
		buttons = new JPanel();
		buttons.setBorder(lightGrayBorder);
		// Zero horizontal and vertical gaps pack the buttons edge to edge.
		FlowLayout buttonsFlowLayout = new FlowLayout(FlowLayout.LEFT, 0, 0); // FlowLayout(int align, int hgap, int vgap)
		buttons.setLayout(buttonsFlowLayout);

		// base java accessible icon images
		ImageIcon baseIcon = ImageIcons.getIcons(this);

		//image dir
		AWTImages.setImageDir("transDir");

		//Create BufferedImage
		String[] iconAllName = ResourceString.tokenize(ResourceString.getResourceString(resources, "transbar"));
		// One row per icon name, three images per row; each name's resource value must hold at
		// least three tokens, since tokens 0, 1 and 2 are read.
		Image[][] icons = new Image[iconAllName.length][3];

		for (int i = 0; i < iconAllName.length; i++) {
			for (int j = 0; j < 3; j++) {
				// Each image comes from AWTImages.createBufferedIcon given the j-th token, the
				// base icon's image and the size 24, cast to ImageIcon to take its Image.
				icons[i][j] = ((ImageIcon) AWTImages.createBufferedIcon(this, ResourceString.tokenize(ResourceString.getResourceString(resources, iconAllName[i]))[j], baseIcon.getImage(), 24)).getImage();
			}
		}

		// Create buttons with BorderlessButtons class
		// 左回転ボタン
		rotLeftButton = BorderlessButton.createButton(this, rotLeftButton, "Rotate Left 90", icons[index++]);
		// 右回転ボタン
		rotRightButton = BorderlessButton.createButton(this, rotRightButton, "Rotate Right 90", icons[index++]);

		//選択範囲回転ボタン
		rotRoiButton = BorderlessButton.createButton(this, rotRoiButton, "Rotate ROI", icons[index++]);
		//任意回転
		rotButton = BorderlessButton.createButton(this, rotButton, "Rotate Arbitrarily", icons[index++]);

		//スケール
		scaleButton = BorderlessButton.createButton(this, scaleButton, "Scale", icons[index++]);

		//左右反転
		flipHorizontalButton = BorderlessButton.createButton(this, flipHorizontalButton, "Flip Horizontal", icons[index++]);
		//上下反転
		flipVerticalButton = BorderlessButton.createButton(this, flipVerticalButton, "Flip Vertical", icons[index++]);

		//Select Image
		selectButton = BorderlessButton.createButton(this, selectButton, "Select Image", icons[index++]);
		// index starts at 0 and each call takes the next row, so buttons get icon rows in creation
		// order: rotate left row 0, non select row 8, translate row 9. The transbar list must
		// therefore name at least ten icons in this order, or icons[index++] runs past the array.
		nonselectButton = BorderlessButton.createButton(this, nonselectButton, "Non Select Image", icons[index++]);

		//Translate
		transButton = BorderlessButton.createButton(this, transButton, "Translate", icons[index++]);

		// add buttons
		buttons.add(rotRightButton);
		// Display order differs from creation order: rotate right comes first here although rotate
		// left took icon row 0, so reordering these adds moves buttons without changing their
		// icons.
		buttons.add(rotLeftButton);
		buttons.add(rotRoiButton);
		buttons.add(flipHorizontalButton);
		buttons.add(flipVerticalButton);
		buttons.add(transButton);
		buttons.add(selectButton);
		buttons.add(nonselectButton);
		buttons.add(rotButton);
		buttons.add(scaleButton);

		return buttons;
	}

	/**スタック操作*/
	void toBegin() throws java.lang.Exception {
		// Slices are numbered from 1, so this shows the first slice of the current image.
		IJ.getImage().setSlice(1);
	}

	void toEnd() throws java.lang.Exception {
		// The stack size is also the index of the last slice.
		IJ.getImage().setSlice(IJ.getImage().getStackSize());
	}

	void previous() throws java.lang.Exception {
		// Stepping is delegated to ImageJ's Animator plugin with the previous or next argument.
		IJ.runPlugIn("ij.plugin.Animator", "previous");
	}

	void next() throws java.lang.Exception {
		IJ.runPlugIn("ij.plugin.Animator", "next");
	}
	/**スタック操作ここまで*/

	public void mousePressed(MouseEvent e) {
		// Casting the source means this listener must only be registered on JButtons; any other
		// source throws a ClassCastException.
		action = (JButton) e.getSource();
		int x = e.getX();
		float rate = 0;
		boolean doubleClick = false;
		if ((System.currentTimeMillis() - mouseDownTime) <= DOUBLE_CLICK_THRESHOLD) {
			doubleClick = true;
		}
		// Each press stamps the time, which the release and move handlers compare against and then
		// overwrite.
		mouseDownTime = System.currentTimeMillis();
		pressed = true;
	}

	public void mouseReleased(MouseEvent e) {
		JButton action = (JButton) e.getSource();
		int x = e.getX();
		float rate = 0;
		boolean doubleClick = false;
		if ((System.currentTimeMillis() - mouseDownTime) <= DOUBLE_CLICK_THRESHOLD) {
			doubleClick = true;
		}
		mouseDownTime = System.currentTimeMillis();
		// Clears the flag set by mousePressed.
		pressed = false;
	}

	public void mouseExited(MouseEvent e) {

	}

	public void mouseClicked(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseDragged(MouseEvent e) {

	}

	public void mouseMoved(MouseEvent e) {
		JButton action = (JButton) e.getSource();
		int x = e.getX();
		boolean doubleClick = false;
		if ((System.currentTimeMillis() - mouseDownTime) <= DOUBLE_CLICK_THRESHOLD) {
			doubleClick = true;
		}
		// Moving over a button also rewrites mouseDownTime, so the interval a press measures may
		// start from the last move rather than the last press.
		mouseDownTime = System.currentTimeMillis();
		// Identity comparison against the button fields picks the status text; a source that
		// matches none leaves the status bar unchanged.
		if (action == tobeginButton) {
			IJ.showStatus("Beginn Slice");//start slider
		} else if (action == fwdButton) {
			IJ.showStatus("Next Slice");//forward slider
		} else if (action == rotLeftButton) {
			IJ.showStatus("Rot Left 90"); // left rot
		} else if (action == rotRightButton) {
			IJ.showStatus("Rot Right 90"); // right rot
		} else if (action == selectButton) {
			IJ.showStatus("Command: Select All"); // image select
		} else if (action == nonselectButton) {
			IJ.showStatus("Select None"); // image non select
		} else if (action == rotRoiButton) { // roi rot
			IJ.showStatus("Rotate...");
		} else if (action == rotButton) { // image rot
			IJ.showStatus("Rotate Arbitrarily");
		} else if (action == scaleButton) {
			IJ.showStatus("Scale");
		} else if (action == flipHorizontalButton) {
			IJ.showStatus("Flip Horizontal");
		} else if (action == flipVerticalButton) {
			IJ.showStatus("Flip Verticaly");
		} else if (action == transButton) {
			IJ.showStatus("Translation");
		} else if (action == revButton) {
			IJ.showStatus("Previous Slice");	// backspace slice
		} else if (action == toendButton) {
			IJ.showStatus("End Slice");// end slice
		} else if (action == draggedButton) {
			IJ.showStatus("Move..."); // Move imageJ window
		} else if (action == closeButton) {
			IJ.showStatus("Decorated Frame"); // Enable Frame Decoratio
		} else if (action == undecoratedButton) {
			IJ.showStatus("Undecorated Frame"); // Disable Frame Decoration
		}
	}

	/**
	 * Dispatch uses the event source, so a button activated by the keyboard runs its own command.
	 */
	public void actionPerformed(ActionEvent e) {
		// The stack branches are tested first, then the ROI rotation test on its own, then the
		// transform chain.
		JButton action = (JButton) e.getSource();
		try {
			//stack
			if (action == tobeginButton) {
				toBegin();//start slider
			} else if (action == revButton) {
				previous();//reverse slider
			} else if (action == fwdButton) {
				next();//forward slider
			} else if (action == toendButton) {
				toEnd();//end slider
			}

			//select roi rotate
			if (action == rotRoiButton) {
				// Runs the package's RoiRotator plugin with an empty argument.
				IJ.runPlugIn("ij2x.plugin.RoiRotator", "");
			}
			//image rotate
			//left
			if (action == rotLeftButton) {
				// Transformer takes the operation name as its argument: left, right, fliph or
				// flipv.
				IJ.runPlugIn("ij.plugin.filter.Transformer", "left");
			}
			//right
			else if (action == rotRightButton) {
				IJ.runPlugIn("ij.plugin.filter.Transformer", "right");
			}
			//select
			else if (action == selectButton) {
				// Selection with all or none selects the whole image or removes the selection.
				IJ.runPlugIn("ij.plugin.Selection", "all");
			}
			//non select
			else if (action == nonselectButton) {
				IJ.runPlugIn("ij.plugin.Selection", "none");
			}
			//rotate arbitrarily
			else if (action == rotButton) {
				IJ.runPlugIn("ij2x.plugin.RotateAll", "");
			}
			//scale
			else if (action == scaleButton) {
				IJ.runPlugIn("ij.plugin.Scaler", "");
			}
			//translation
			else if (action == transButton) {
				IJ.runPlugIn("ij2x.plugin.Translator", "");
			}
			//yoko hanten
			else if (action == flipHorizontalButton) {
				IJ.runPlugIn("ij.plugin.filter.Transformer", "fliph");
			}
			//tate hanten
			else if (action == flipVerticalButton) {
				IJ.runPlugIn("ij.plugin.filter.Transformer", "flipv");
			}
		} catch (Exception ex) {
			// Any exception from the stack helpers or plugin calls is printed, and the panel keeps
			// running.
			ex.printStackTrace();
		}
	}
}
