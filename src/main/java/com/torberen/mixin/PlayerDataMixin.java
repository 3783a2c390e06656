/*
 * Adds to each Player one synced byte holding two action flags, sliding in bit 1 and prone in bit
 * 2, plus a per-player SlideData object. The constructor hook registers that byte with value 0
 * once the player is built, so the getters and setters, which read and rewrite the whole byte,
 * rely on that hook having run first. Each setter changes only its own bit and carries the other
 * bit over unchanged.
 */
package com.torberen.mixin;

import com.mojang.authlib.GameProfile;
import com.torberen.IPronePlayer;
import com.torberen.SlideData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Owns the synced action flags byte and the per-player SlideData.
 */
@Mixin(Player.class)
public abstract class PlayerDataMixin implements IPronePlayer {
    /**
     * The accessor is static, so one key is shared by every Player and is registered against
     * Player.class.
     */
    @Unique private static final EntityDataAccessor<Byte> pas$ACTIONS =
            SynchedEntityData.m_135353_(Player.class, EntityDataSerializers.f_135027_);
    @Unique private static final byte pas$SLIDING_BIT = 1;
    @Unique private static final byte pas$PRONE_BIT  = 2;

    /**
     * A plain field on the player object and not part of the synced byte, so each player instance
     * owns its own SlideData.
     */
    @Unique private final SlideData pas$slideData = new SlideData();

    @Inject(method = "<init>", at = @At("RETURN"))
    private void pas$defineData(Level level, BlockPos pos, float yRot, GameProfile profile, CallbackInfo ci) {
        ((Player) (Object) this).m_20088_().m_135372_(pas$ACTIONS, (byte) 0);
    }

    @Override
    public boolean pas$isSliding() {
        return (((Player) (Object) this).m_20088_().m_135370_(pas$ACTIONS) & pas$SLIDING_BIT) != 0;
    }

    @Override
    public boolean pas$isProne() {
        return (((Player) (Object) this).m_20088_().m_135370_(pas$ACTIONS) & pas$PRONE_BIT) != 0;
    }

    @Override
    public void pas$setSliding(boolean sliding) {
        byte cur = ((Player) (Object) this).m_20088_().m_135370_(pas$ACTIONS);
        // Worked example: cur 3 (both flags set) with sliding false gives 3 & ~1 = 2, so prone
        // stays set; cur 2 with sliding true gives 2 | 1 = 3.
        byte next = sliding ? (byte) (cur | pas$SLIDING_BIT) : (byte) (cur & ~pas$SLIDING_BIT);
        ((Player) (Object) this).m_20088_().m_135381_(pas$ACTIONS, next);
    }

    @Override
    public void pas$setProne(boolean prone) {
        byte cur = ((Player) (Object) this).m_20088_().m_135370_(pas$ACTIONS);
        byte next = prone ? (byte) (cur | pas$PRONE_BIT) : (byte) (cur & ~pas$PRONE_BIT);
        ((Player) (Object) this).m_20088_().m_135381_(pas$ACTIONS, next);
    }

    @Override
    public SlideData pas$slideData() {
        return pas$slideData;
    }
}
