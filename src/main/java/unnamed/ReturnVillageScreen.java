/*
 * A walkable dialog that, when activated, pushes a Yes/No prompt asking to return to the village.
 * Any answer replaces the screen with MainMenuScreen(true).
 */
package unnamed;

public final class ReturnVillageScreen extends DialogScreen implements DialogListener, MenuListener2
{
	public ReturnVillageScreen( AnchoredImage loadingImage, int dungeonLevel, int dungeonDepth )
	{
		super(loadingImage);
		this.walkable = true;
	}

	public final void activate()
	{
		SelectionScreen ss = new SelectionScreen("village","Yes","No");
		ss.addItem("Go back to village?");
		ss.listener = this;

		ScreenManager.getInstance().push(ss);		
	}

	public final void onDialogAnswer(String answer)
	{
		ScreenManager.getInstance().replace(new MainMenuScreen(true));
	}
}
