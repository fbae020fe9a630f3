/*
 * Wraps another image descriptor so that each image it creates is registered with the recording
 * manager under an icon key and unregistered when it is destroyed. Image data, creation and
 * destruction all delegate to the wrapped descriptor.
 */
package com.meltalor.swt.ui;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

import com.meltalor.swt.telemetry.RecordingManager;
import com.meltalor.ui.IconFile;

/**
 * An image descriptor that takes some external image descriptor and keeps track
 * of the handles it gets made into.
 */
final class ProxyImageDescriptor extends ImageDescriptor {
    private final ImageDescriptor descriptor;
    private final IconFile key;

    ProxyImageDescriptor(final ImageDescriptor descriptor, final IconFile key) {
        // Commons Lang Validate throws IllegalArgumentException for a null descriptor; the key is
        // not checked.
        Validate.notNull(descriptor);
        this.descriptor = descriptor;
        this.key = key;
    }

    @Override
    public ImageData getImageData() {
        return this.descriptor.getImageData();
    }

    @Override
    public String toString() {
        return "proxy image descriptor for " + this.key + ": " + this.descriptor.toString();
    }

    @Override
    public Object createResource(final Device device) {
        final Image image = (Image) this.descriptor.createResource(device);
        RecordingManager.registerImage(this.key, image);
        return image;
    }

    @Override
    public void destroyResource(final Object resource) {
        // The wrapped descriptor destroys the image first, then the registry entry for that same
        // image reference is removed.
        this.descriptor.destroyResource(resource);
        RecordingManager.unregisterImage((Image) resource);
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof ProxyImageDescriptor) {
            final ProxyImageDescriptor proxy = (ProxyImageDescriptor) other;
            // The key is ignored, so two proxies over equal descriptors with different keys are
            // equal; hashCode agrees by using the descriptor alone.
            return this.descriptor.equals(proxy.descriptor);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 31 * this.descriptor.hashCode();
    }
}
