package com.quaronia.finevideo.module.aieffect.consts

/** The save state of an effect result. */
enum class VolcEngineSaveState { FAILED, SAVED, SUCCESS }
