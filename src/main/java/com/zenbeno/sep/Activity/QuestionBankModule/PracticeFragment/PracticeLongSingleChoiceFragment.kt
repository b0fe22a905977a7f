package com.zenbeno.sep.Activity.QuestionBankModule.PracticeFragment

/** Type "long": a single-choice question with a long stem, practised as on PracticeSingleChoiceFragment. */
class PracticeLongSingleChoiceFragment : PracticeSingleChoiceFragment()
