// jinnengAnswer.html 与 onlineJinnengAnswer.html 共用的答题脚本
// 试卷与当前题号；Java 先调 loadPaper(试卷对象) 再调 loadQuestion(0)
var paper = null, index = 0;

function loadPaper(p) { paper = p; }

function loadQuestion(i) { index = i; render(); }

function questions() { return (paper && paper.questionList) || []; }

// 标准答案多于一个字母的为多选题
function isMulti(q) { return (q.solution || '').length > 1; }

function render() {
    var list = questions(), q = list[index];
    if (!q) { document.getElementById('no').textContent = '暂无试题'; return; }
    document.getElementById('no').textContent = '第' + (index + 1) + '/' + list.length + '题' + (isMulti(q) ? '（多选）' : '');
    document.getElementById('content').textContent = q.questionContent || '';
    var box = document.getElementById('opts');
    box.innerHTML = '';
    (q.answerList || []).forEach(function (a, k) {
        var d = document.createElement('div');
        d.className = a.selected ? 'opt sel' : 'opt';
        d.textContent = a.optionName + '. ' + (a.answerContent || '');
        d.onclick = function () { choose(k); };
        box.appendChild(d);
    });
}

function choose(k) {
    var q = questions()[index], a = q.answerList;
    if (isMulti(q)) {
        a[k].selected = !a[k].selected;
    } else {
        for (var j = 0; j < a.length; j++) a[j].selected = (j === k);
    }
    render();
    // 页面自己的作答后处理（在线考试页暂存作答）
    if (window.afterChoose) afterChoose();
}

function pre() {
    if (index <= 0) { window.jinneng.indexError('已经是第一题了'); return; }
    index--; render();
}

function next() {
    if (index >= questions().length - 1) { window.jinneng.indexError('已经是最后一题了'); return; }
    index++; render();
}

// 交卷：把带 selected 标记的整张试卷交给 Java
function submitTest() { window.jinneng.testResult(JSON.stringify(paper)); }
