// Stand-in for Minecraft's EntityDataSerializers.
package net.minecraft.network.syncher;

/**
 * Empty serializers, unlike Minecraft's codecs.
 */
public final class EntityDataSerializers {
    // BYTE
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() {};

    private EntityDataSerializers() {}
}
