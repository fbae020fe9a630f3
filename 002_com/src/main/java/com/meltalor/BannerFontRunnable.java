package com.meltalor;

/**
 * Configures fonts and images
 */
final class BannerFontRunnable implements Runnable
{
    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        // If configureFonts throws, registerDialogImages is skipped and the error is only logged.
        try
        {
            Main.configureFonts();
            Main.registerDialogImages();
        }
        catch (Exception e)
        {
            Log.info("Banner Font Exception", e);
        }
    }
}
